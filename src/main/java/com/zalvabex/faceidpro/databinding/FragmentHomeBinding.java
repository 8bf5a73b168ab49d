/*
 * Gives the home screen typed access to eleven views of the fragment_home layout, whose root is a
 * CoordinatorLayout. inflate builds the view tree and passes it to bind. bind resolves each child
 * by id in declaration order and constructs the holder only when every one is present; otherwise
 * it reports the first missing id. The holder does not change after construction, and getRoot
 * returns the same root on every call.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalvabex.faceidpro.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The CoordinatorLayout root; getRoot narrows the ViewBinding return type to this class, so
   * callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnChangePass;

  @NonNull
  public final LinearLayout btnFaceId;

  @NonNull
  public final LinearLayout btnPassword;

  @NonNull
  public final TextView btnResetFaceId;

  @NonNull
  public final TextView btnSetupPass;

  @NonNull
  public final LinearLayout btnSystemLockScreen;

  @NonNull
  public final TextView btnTrainingFaceId;

  @NonNull
  public final LinearLayout btnWallpaperScreen;

  @NonNull
  public final LinearLayout lytBannerAd;

  @NonNull
  public final SwitchMaterial swtLockScreen;

  /**
   * Declared as MaterialToolbar, so the layout's toolbar id must point to that class or a subclass
   * of it.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * All twelve arguments arrive non-null from bind, and nothing here checks them again.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView btnChangePass, @NonNull LinearLayout btnFaceId,
      @NonNull LinearLayout btnPassword, @NonNull TextView btnResetFaceId,
      @NonNull TextView btnSetupPass, @NonNull LinearLayout btnSystemLockScreen,
      @NonNull TextView btnTrainingFaceId, @NonNull LinearLayout btnWallpaperScreen,
      @NonNull LinearLayout lytBannerAd, @NonNull SwitchMaterial swtLockScreen,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnChangePass = btnChangePass;
    this.btnFaceId = btnFaceId;
    this.btnPassword = btnPassword;
    this.btnResetFaceId = btnResetFaceId;
    this.btnSetupPass = btnSetupPass;
    this.btnSystemLockScreen = btnSystemLockScreen;
    this.btnTrainingFaceId = btnTrainingFaceId;
    this.btnWallpaperScreen = btnWallpaperScreen;
    this.lytBannerAd = lytBannerAd;
    this.swtLockScreen = swtLockScreen;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload called with a null parent and no attachment.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attachment stays false so the returned view
    // is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before any
      // binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the fixed order below. If btnFaceId and toolbar were both missing, only
   * btnFaceId would be reported, because the block exits on the first failure.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnChangePass;
      // findChildViewById searches below rootView, and the assignment casts the result to
      // TextView.
      TextView btnChangePass = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePass == null) {
        break missingId;
      }

      id = R.id.btnFaceId;
      LinearLayout btnFaceId = ViewBindings.findChildViewById(rootView, id);
      if (btnFaceId == null) {
        break missingId;
      }

      id = R.id.btnPassword;
      LinearLayout btnPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnPassword == null) {
        break missingId;
      }

      id = R.id.btnResetFaceId;
      TextView btnResetFaceId = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFaceId == null) {
        break missingId;
      }

      id = R.id.btnSetupPass;
      TextView btnSetupPass = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupPass == null) {
        break missingId;
      }

      id = R.id.btnSystemLockScreen;
      LinearLayout btnSystemLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnSystemLockScreen == null) {
        break missingId;
      }

      id = R.id.btnTrainingFaceId;
      TextView btnTrainingFaceId = ViewBindings.findChildViewById(rootView, id);
      if (btnTrainingFaceId == null) {
        break missingId;
      }

      id = R.id.btnWallpaperScreen;
      LinearLayout btnWallpaperScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnWallpaperScreen == null) {
        break missingId;
      }

      id = R.id.lytBannerAd;
      LinearLayout lytBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (lytBannerAd == null) {
        break missingId;
      }

      id = R.id.swtLockScreen;
      SwitchMaterial swtLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (swtLockScreen == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root cast throws ClassCastException if
      // the layout root is not a CoordinatorLayout.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, btnChangePass, btnFaceId,
          btnPassword, btnResetFaceId, btnSetupPass, btnSystemLockScreen, btnTrainingFaceId,
          btnWallpaperScreen, lytBannerAd, swtLockScreen, toolbar);
    }
    // id still holds the value set just before the failed lookup, so the resource name matches the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
