/*
 * Binds R.layout.jigsaw_puzzle_view, whose ConstraintLayout root contains an ImageView and a
 * RelativeLayout. inflate produces the unattached tree and routes it through bind. bind requires
 * both children and otherwise throws with the missing one's resource name.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvabex.faceidpro.R;

public final class JigsawPuzzleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgImage;

  /**
   * This RelativeLayout is found by R.id.layout. It is a child view, not the root; getRoot returns
   * the root.
   */
  @NonNull
  public final RelativeLayout layout;

  private JigsawPuzzleViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgImage,
      @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.imgImage = imgImage;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JigsawPuzzleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JigsawPuzzleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. addView attaches the root when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.jigsaw_puzzle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JigsawPuzzleViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // imgImage is resolved first, so if both children are missing the message names imgImage.
      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The cast assumes the root element is a ConstraintLayout.
      return new JigsawPuzzleViewBinding((ConstraintLayout) rootView, imgImage, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
