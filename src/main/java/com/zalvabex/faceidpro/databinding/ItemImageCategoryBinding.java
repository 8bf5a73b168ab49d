/*
 * Binds a list item layout, R.layout.item_image_category, whose LinearLayout root holds a text
 * label and a nested RecyclerView. inflate creates the tree unattached, adds it to the parent only
 * when asked, and passes the root to bind. bind must find both children or it throws with the
 * missing id's name.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvabex.faceidpro.R;

public final class ItemImageCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a list nested inside the item. bind only locates it, so whoever holds the binding sets
   * up its adapter.
   */
  @NonNull
  public final RecyclerView lstImage;

  @NonNull
  public final TextView txtCategory;

  private ItemImageCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lstImage, @NonNull TextView txtCategory) {
    this.rootView = rootView;
    this.lstImage = lstImage;
    this.txtCategory = txtCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the LinearLayout root even when the root is not
    // attached, so passing the real parent keeps the root's width and height attributes.
    View root = inflater.inflate(R.layout.item_image_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageCategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // lstImage is looked up before txtCategory, so it is the one named if both are absent.
      id = R.id.lstImage;
      RecyclerView lstImage = ViewBindings.findChildViewById(rootView, id);
      if (lstImage == null) {
        break missingId;
      }

      id = R.id.txtCategory;
      TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      // The cast requires the item's root element to be a LinearLayout.
      return new ItemImageCategoryBinding((LinearLayout) rootView, lstImage, txtCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
