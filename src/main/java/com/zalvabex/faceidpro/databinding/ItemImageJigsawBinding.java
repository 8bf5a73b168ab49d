/*
 * Binds the item layout R.layout.item_image_jigsaw, which has a FrameLayout root holding two
 * TextViews, a CusImageView, an ImageView and a ConstraintLayout. Either inflate overload inflates
 * the layout unattached, optionally adds it to the parent, and calls bind. bind resolves the five
 * children one by one in field order. The first lookup that returns null stops the sequence and
 * ends in a NullPointerException naming that id; otherwise the private constructor stores every
 * reference in a final field.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvabex.faceidpro.R;
import com.zalvabex.faceidpro.widget.CusImageView;

public final class ItemImageJigsawBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnPlay;

  /**
   * The view under id imgBackgroundImage must be a CusImageView or a subclass, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final CusImageView imgBackgroundImage;

  @NonNull
  public final ImageView imgChecked;

  @NonNull
  public final ConstraintLayout lytContent;

  private ItemImageJigsawBinding(@NonNull FrameLayout rootView, @NonNull TextView btnApply,
      @NonNull TextView btnPlay, @NonNull CusImageView imgBackgroundImage,
      @NonNull ImageView imgChecked, @NonNull ConstraintLayout lytContent) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnPlay = btnPlay;
    this.imgBackgroundImage = imgBackgroundImage;
    this.imgChecked = imgChecked;
    this.lytContent = lytContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageJigsawBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout gets no params from a container, so when the root is later added
    // with addView it receives the container's default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageJigsawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view equal to the layout root, so bind always receives
    // the FrameLayout itself.
    View root = inflater.inflate(R.layout.item_image_jigsaw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageJigsawBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Order matters only for the error message. With btnApply present but btnPlay and imgChecked
      // missing, the block breaks at btnPlay and the message names it.
      id = R.id.btnApply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.imgBackgroundImage;
      CusImageView imgBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (imgBackgroundImage == null) {
        break missingId;
      }

      id = R.id.imgChecked;
      ImageView imgChecked = ViewBindings.findChildViewById(rootView, id);
      if (imgChecked == null) {
        break missingId;
      }

      id = R.id.lytContent;
      ConstraintLayout lytContent = ViewBindings.findChildViewById(rootView, id);
      if (lytContent == null) {
        break missingId;
      }

      // All five references are non-null at this point. The FrameLayout cast fails with
      // ClassCastException if the layout root has a different type.
      return new ItemImageJigsawBinding((FrameLayout) rootView, btnApply, btnPlay, imgBackgroundImage,
          imgChecked, lytContent);
    }
    // id still holds the failing lookup because each step assigns id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
