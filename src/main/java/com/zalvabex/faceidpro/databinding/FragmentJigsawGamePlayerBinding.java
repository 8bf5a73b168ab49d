/*
 * Binds the jigsaw game player screen of fragment_jigsaw_game_player. Its ConstraintLayout root
 * holds nine required views, including this app's JigsawLayout and a Lottie animation view. Both
 * inflate overloads funnel into bind. bind looks up the views by id in order and throws with the
 * resource name of the first absent one; otherwise it returns a holder with every field set.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.zalvabex.faceidpro.R;
import com.zalvabex.faceidpro.edgelighting.jigsaw.widget.JigsawLayout;

public final class FragmentJigsawGamePlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final ShapeableImageView imgPhoto;

  @NonNull
  public final LinearLayout lytInfo;

  /**
   * An app-defined view class; its id must resolve to a JigsawLayout instance, or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final JigsawLayout lytJigsaw;

  @NonNull
  public final FrameLayout lytNativeAds;

  /**
   * Named toolbar but typed AppBarLayout, so the toolbar id in this layout must resolve to an
   * AppBarLayout.
   */
  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final TextView txtLevel;

  @NonNull
  public final LottieAnimationView winAnim;

  /**
   * Only bind calls this, so every argument has already passed its null check.
   */
  private FragmentJigsawGamePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnSettings,
      @NonNull ShapeableImageView imgPhoto, @NonNull LinearLayout lytInfo,
      @NonNull JigsawLayout lytJigsaw, @NonNull FrameLayout lytNativeAds,
      @NonNull AppBarLayout toolbar, @NonNull TextView txtLevel,
      @NonNull LottieAnimationView winAnim) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSettings = btnSettings;
    this.imgPhoto = imgPhoto;
    this.lytInfo = lytInfo;
    this.lytJigsaw = lytJigsaw;
    this.lytNativeAds = lytNativeAds;
    this.toolbar = toolbar;
    this.txtLevel = txtLevel;
    this.winAnim = winAnim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentJigsawGamePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJigsawGamePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here. The optional addView below keeps the return value as the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_jigsaw_game_player, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that is already inflated, provided it is a ConstraintLayout containing all
   * nine ids.
   */
  @NonNull
  public static FragmentJigsawGamePlayerBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.imgPhoto;
      ShapeableImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.lytInfo;
      LinearLayout lytInfo = ViewBindings.findChildViewById(rootView, id);
      if (lytInfo == null) {
        break missingId;
      }

      id = R.id.lytJigsaw;
      JigsawLayout lytJigsaw = ViewBindings.findChildViewById(rootView, id);
      if (lytJigsaw == null) {
        break missingId;
      }

      id = R.id.lytNativeAds;
      FrameLayout lytNativeAds = ViewBindings.findChildViewById(rootView, id);
      if (lytNativeAds == null) {
        break missingId;
      }

      // The search covers only rootView's subtree, so toolbar ids in other screens' layouts do not
      // affect this lookup.
      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtLevel;
      TextView txtLevel = ViewBindings.findChildViewById(rootView, id);
      if (txtLevel == null) {
        break missingId;
      }

      id = R.id.winAnim;
      LottieAnimationView winAnim = ViewBindings.findChildViewById(rootView, id);
      if (winAnim == null) {
        break missingId;
      }

      // Reached only after all nine checks pass; rootView is cast to ConstraintLayout here.
      return new FragmentJigsawGamePlayerBinding((ConstraintLayout) rootView, btnBack, btnSettings,
          imgPhoto, lytInfo, lytJigsaw, lytNativeAds, toolbar, txtLevel, winAnim);
    }
    // Converts the int id of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
