/*
 * A view binding for the border and notch settings panel. Both inflate overloads inflate the
 * layout detached, attach it only on request, and then hand the root to bind. bind looks each
 * required child up by id in a fixed order and builds the binding only when all of them are found.
 * getRoot and the public fields then give callers typed access without further lookups.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvabex.faceidpro.R;

/**
 * Holds the ten seek bars and the notch switch of R.layout.view_border_notch_setting, with a
 * LinearLayout root. Also built from the include of that layout in fragment_adge_lighting.
 */
public final class ViewBorderNotchSettingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar sbAnimationSpeed;

  @NonNull
  public final SeekBar sbBorderSize;

  @NonNull
  public final SeekBar sbBorderSizeOnLockScreen;

  @NonNull
  public final SeekBar sbBottomRadius;

  @NonNull
  public final SeekBar sbNotchBottomFullness;

  @NonNull
  public final SeekBar sbNotchBottomRadius;

  @NonNull
  public final SeekBar sbNotchHeight;

  @NonNull
  public final SeekBar sbNotchTopRadius;

  @NonNull
  public final SeekBar sbNotchWidth;

  @NonNull
  public final SeekBar sbTopRadius;

  @NonNull
  public final SwitchCompat swEnableNotch;

  /**
   * Private, so every instance comes from bind after all eleven children have been found.
   */
  private ViewBorderNotchSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar sbAnimationSpeed, @NonNull SeekBar sbBorderSize,
      @NonNull SeekBar sbBorderSizeOnLockScreen, @NonNull SeekBar sbBottomRadius,
      @NonNull SeekBar sbNotchBottomFullness, @NonNull SeekBar sbNotchBottomRadius,
      @NonNull SeekBar sbNotchHeight, @NonNull SeekBar sbNotchTopRadius,
      @NonNull SeekBar sbNotchWidth, @NonNull SeekBar sbTopRadius,
      @NonNull SwitchCompat swEnableNotch) {
    this.rootView = rootView;
    this.sbAnimationSpeed = sbAnimationSpeed;
    this.sbBorderSize = sbBorderSize;
    this.sbBorderSizeOnLockScreen = sbBorderSizeOnLockScreen;
    this.sbBottomRadius = sbBottomRadius;
    this.sbNotchBottomFullness = sbNotchBottomFullness;
    this.sbNotchBottomRadius = sbNotchBottomRadius;
    this.sbNotchHeight = sbNotchHeight;
    this.sbNotchTopRadius = sbNotchTopRadius;
    this.sbNotchWidth = sbNotchWidth;
    this.sbTopRadius = sbTopRadius;
    this.swEnableNotch = swEnableNotch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBorderNotchSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params generated from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBorderNotchSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root. The parent only lends layout params.
    View root = inflater.inflate(R.layout.view_border_notch_setting, parent, false);
    // The view is added only after inflation, so bind always runs on the layout root and not on
    // the parent.
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBorderNotchSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error path below with
    // id still set.
    missingId: {
      // The lookup order decides which id is reported when several are missing. For example, if
      // both sbNotchHeight and sbTopRadius are absent, the message names sbNotchHeight, because it
      // is checked first.
      id = R.id.sbAnimationSpeed;
      // findChildViewById is generic, so the assignment casts the result. A child with this id
      // that is not a SeekBar throws ClassCastException rather than reaching the null check.
      SeekBar sbAnimationSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbAnimationSpeed == null) {
        break missingId;
      }

      id = R.id.sbBorderSize;
      SeekBar sbBorderSize = ViewBindings.findChildViewById(rootView, id);
      if (sbBorderSize == null) {
        break missingId;
      }

      id = R.id.sbBorderSizeOnLockScreen;
      SeekBar sbBorderSizeOnLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (sbBorderSizeOnLockScreen == null) {
        break missingId;
      }

      id = R.id.sbBottomRadius;
      SeekBar sbBottomRadius = ViewBindings.findChildViewById(rootView, id);
      if (sbBottomRadius == null) {
        break missingId;
      }

      id = R.id.sbNotchBottomFullness;
      SeekBar sbNotchBottomFullness = ViewBindings.findChildViewById(rootView, id);
      if (sbNotchBottomFullness == null) {
        break missingId;
      }

      id = R.id.sbNotchBottomRadius;
      SeekBar sbNotchBottomRadius = ViewBindings.findChildViewById(rootView, id);
      if (sbNotchBottomRadius == null) {
        break missingId;
      }

      id = R.id.sbNotchHeight;
      SeekBar sbNotchHeight = ViewBindings.findChildViewById(rootView, id);
      if (sbNotchHeight == null) {
        break missingId;
      }

      id = R.id.sbNotchTopRadius;
      SeekBar sbNotchTopRadius = ViewBindings.findChildViewById(rootView, id);
      if (sbNotchTopRadius == null) {
        break missingId;
      }

      id = R.id.sbNotchWidth;
      SeekBar sbNotchWidth = ViewBindings.findChildViewById(rootView, id);
      if (sbNotchWidth == null) {
        break missingId;
      }

      id = R.id.sbTopRadius;
      SeekBar sbTopRadius = ViewBindings.findChildViewById(rootView, id);
      if (sbTopRadius == null) {
        break missingId;
      }

      id = R.id.swEnableNotch;
      // The switch is looked up last, so it is reported only when every seek bar is present.
      SwitchCompat swEnableNotch = ViewBindings.findChildViewById(rootView, id);
      if (swEnableNotch == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewBorderNotchSettingBinding((LinearLayout) rootView, sbAnimationSpeed,
          sbBorderSize, sbBorderSizeOnLockScreen, sbBottomRadius, sbNotchBottomFullness,
          sbNotchBottomRadius, sbNotchHeight, sbNotchTopRadius, sbNotchWidth, sbTopRadius,
          swEnableNotch);
    }
    // getResourceName returns the full package:type/entry form, which puts the missing id by name
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name, not as a null
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
