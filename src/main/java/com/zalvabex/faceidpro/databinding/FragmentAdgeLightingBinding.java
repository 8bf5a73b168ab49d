/*
 * Binds the fragment_adge_lighting layout to typed view fields. inflate inflates the layout and
 * passes its root to bind. bind looks up each required id under that root in a fixed order, and
 * the first one absent ends the search with a NullPointerException naming that id. Two ids point
 * at included layouts, whose roots are bound in turn by ViewBorderNotchSettingBinding and
 * ViewBorderTypeBinding, so a view missing inside an include fails there. The constructor is
 * private, so bind is the only way to get an instance.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalvabex.faceidpro.R;

/**
 * Holds the views of R.layout.fragment_adge_lighting, with a NestedScrollView root. The two
 * included layouts are held as their own bindings.
 */
public final class FragmentAdgeLightingBinding implements ViewBinding {
  /**
   * Returned by getRoot with its NestedScrollView type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final ImageView imgPresetInfo;

  @NonNull
  public final ImageView imgPro;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout lytBannerAd;

  /**
   * The three radio buttons are found one by one; this binding neither groups them nor sets which
   * one is checked.
   */
  @NonNull
  public final RadioButton rbFourColors;

  @NonNull
  public final RadioButton rbThreeColors;

  @NonNull
  public final RadioButton rbTwoColors;

  /**
   * Only found here: this binding attaches no adapter or layout manager to any of the five
   * RecyclerViews.
   */
  @NonNull
  public final RecyclerView rvColorCount;

  @NonNull
  public final RecyclerView rvImageType;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final RecyclerView rvPreset;

  @NonNull
  public final RecyclerView rvPresetCategory;

  @NonNull
  public final SwitchMaterial swDisplayOverOtherApp;

  @NonNull
  public final SwitchMaterial swEnableWallpaper;

  @NonNull
  public final SwitchMaterial swSetBackgroundImage;

  /**
   * Held as the include's own binding, not as a View; the included root itself is reached through
   * its getRoot.
   */
  @NonNull
  public final ViewBorderNotchSettingBinding vBorderNotchSetting;

  @NonNull
  public final ViewBorderTypeBinding vBorderType;

  @NonNull
  public final LinearLayout vChooseImageFromGallery;

  /**
   * Private: bind passes the views in this parameter order after checking that none is null.
   */
  private FragmentAdgeLightingBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView imgLock, @NonNull ImageView imgPresetInfo, @NonNull ImageView imgPro,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout lytBannerAd,
      @NonNull RadioButton rbFourColors, @NonNull RadioButton rbThreeColors,
      @NonNull RadioButton rbTwoColors, @NonNull RecyclerView rvColorCount,
      @NonNull RecyclerView rvImageType, @NonNull RecyclerView rvImages,
      @NonNull RecyclerView rvPreset, @NonNull RecyclerView rvPresetCategory,
      @NonNull SwitchMaterial swDisplayOverOtherApp, @NonNull SwitchMaterial swEnableWallpaper,
      @NonNull SwitchMaterial swSetBackgroundImage,
      @NonNull ViewBorderNotchSettingBinding vBorderNotchSetting,
      @NonNull ViewBorderTypeBinding vBorderType, @NonNull LinearLayout vChooseImageFromGallery) {
    this.rootView = rootView;
    this.imgLock = imgLock;
    this.imgPresetInfo = imgPresetInfo;
    this.imgPro = imgPro;
    this.llBottom = llBottom;
    this.lytBannerAd = lytBannerAd;
    this.rbFourColors = rbFourColors;
    this.rbThreeColors = rbThreeColors;
    this.rbTwoColors = rbTwoColors;
    this.rvColorCount = rvColorCount;
    this.rvImageType = rvImageType;
    this.rvImages = rvImages;
    this.rvPreset = rvPreset;
    this.rvPresetCategory = rvPresetCategory;
    this.swDisplayOverOtherApp = swDisplayOverOtherApp;
    this.swEnableWallpaper = swEnableWallpaper;
    this.swSetBackgroundImage = swSetBackgroundImage;
    this.vBorderNotchSetting = vBorderNotchSetting;
    this.vBorderType = vBorderType;
    this.vChooseImageFromGallery = vChooseImageFromGallery;
  }

  /**
   * The covariant return type lets callers use the NestedScrollView without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout_ attributes of the layout's root have no parent to interpret
   * them, so they are dropped.
   */
  @NonNull
  public static FragmentAdgeLightingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdgeLightingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root. The parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_adge_lighting, parent, false);
    // The view is added before bind runs, so if bind then throws, the view stays attached to the
    // parent.
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdgeLightingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it holds the missing id. For example, if
    // imgLock is found but imgPresetInfo is not, the message names imgPresetInfo and none of the
    // later views are searched.
    missingId: {
      id = R.id.imgLock;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // Its generic result is cast at this assignment, so a view with this id of another class
      // throws ClassCastException.
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.imgPresetInfo;
      ImageView imgPresetInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgPresetInfo == null) {
        break missingId;
      }

      id = R.id.imgPro;
      ImageView imgPro = ViewBindings.findChildViewById(rootView, id);
      if (imgPro == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.lytBannerAd;
      LinearLayout lytBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (lytBannerAd == null) {
        break missingId;
      }

      id = R.id.rbFourColors;
      RadioButton rbFourColors = ViewBindings.findChildViewById(rootView, id);
      if (rbFourColors == null) {
        break missingId;
      }

      id = R.id.rbThreeColors;
      RadioButton rbThreeColors = ViewBindings.findChildViewById(rootView, id);
      if (rbThreeColors == null) {
        break missingId;
      }

      id = R.id.rbTwoColors;
      RadioButton rbTwoColors = ViewBindings.findChildViewById(rootView, id);
      if (rbTwoColors == null) {
        break missingId;
      }

      id = R.id.rvColorCount;
      RecyclerView rvColorCount = ViewBindings.findChildViewById(rootView, id);
      if (rvColorCount == null) {
        break missingId;
      }

      id = R.id.rvImageType;
      RecyclerView rvImageType = ViewBindings.findChildViewById(rootView, id);
      if (rvImageType == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.rvPreset;
      RecyclerView rvPreset = ViewBindings.findChildViewById(rootView, id);
      if (rvPreset == null) {
        break missingId;
      }

      id = R.id.rvPresetCategory;
      RecyclerView rvPresetCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvPresetCategory == null) {
        break missingId;
      }

      // The found view must be a SwitchMaterial or a subclass of it; a plain switch with this id
      // fails the cast.
      id = R.id.swDisplayOverOtherApp;
      SwitchMaterial swDisplayOverOtherApp = ViewBindings.findChildViewById(rootView, id);
      if (swDisplayOverOtherApp == null) {
        break missingId;
      }

      id = R.id.swEnableWallpaper;
      SwitchMaterial swEnableWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (swEnableWallpaper == null) {
        break missingId;
      }

      id = R.id.swSetBackgroundImage;
      SwitchMaterial swSetBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (swSetBackgroundImage == null) {
        break missingId;
      }

      // Looked up as a plain View, because its class depends on the root of the included layout.
      id = R.id.vBorderNotchSetting;
      View vBorderNotchSetting = ViewBindings.findChildViewById(rootView, id);
      if (vBorderNotchSetting == null) {
        break missingId;
      }
      // The include's id replaces the id of the included layout's root, so that root is found
      // here and bound with the included layout's own binding.
      ViewBorderNotchSettingBinding binding_vBorderNotchSetting =
          ViewBorderNotchSettingBinding.bind(vBorderNotchSetting);

      // Same lookup for the second include; a missing view inside it fails in
      // ViewBorderTypeBinding.bind.
      id = R.id.vBorderType;
      View vBorderType = ViewBindings.findChildViewById(rootView, id);
      if (vBorderType == null) {
        break missingId;
      }
      // Same for the border type include.
      ViewBorderTypeBinding binding_vBorderType = ViewBorderTypeBinding.bind(vBorderType);

      // The last of the nineteen lookups; the constructor runs only once every one of them has
      // found its view.
      id = R.id.vChooseImageFromGallery;
      LinearLayout vChooseImageFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (vChooseImageFromGallery == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new FragmentAdgeLightingBinding((NestedScrollView) rootView, imgLock, imgPresetInfo,
          imgPro, llBottom, lytBannerAd, rbFourColors, rbThreeColors, rbTwoColors, rvColorCount,
          rvImageType, rvImages, rvPreset, rvPresetCategory, swDisplayOverOtherApp,
          swEnableWallpaper, swSetBackgroundImage, binding_vBorderNotchSetting, binding_vBorderType,
          vChooseImageFromGallery);
    }
    // getResourceName gives the full "package:type/entry" form, such as
    // com.zalvabex.faceidpro:id/imgLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
