/*
 * Holds direct references to the views of the fragment_app_lock_v2 layout, so callers avoid
 * repeated id lookups. Both inflate overloads build the layout and pass its root to bind. bind
 * looks up nine required children in a fixed order and builds the holder only when all of them
 * exist. The root must be a LinearLayout, which getRoot returns typed. A missing child ends in a
 * NullPointerException naming its resource, so a half-filled holder is never returned.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalvabex.faceidpro.R;

public final class FragmentAppLockV2Binding implements ViewBinding {
  /**
   * Root of the inflated tree; it stays private and is reached through getRoot, which callers
   * return or attach as the fragment's view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAppLockType;

  @NonNull
  public final LinearLayout btnApplications;

  @NonNull
  public final TextView btnChangePass;

  @NonNull
  public final TextView btnSetupPass;

  @NonNull
  public final LinearLayout btnThemes;

  @NonNull
  public final LinearLayout lytBannerAd;

  /**
   * Bound from the snake-case id native_ad_layout_applovin; each other field here shares its id's
   * spelling.
   */
  @NonNull
  public final FrameLayout nativeAdLayoutApplovin;

  @NonNull
  public final SwitchMaterial swtAppLock;

  @NonNull
  public final TextView txtCurrentLockType;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the references are
   * stored without being checked again.
   */
  private FragmentAppLockV2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAppLockType, @NonNull LinearLayout btnApplications,
      @NonNull TextView btnChangePass, @NonNull TextView btnSetupPass,
      @NonNull LinearLayout btnThemes, @NonNull LinearLayout lytBannerAd,
      @NonNull FrameLayout nativeAdLayoutApplovin, @NonNull SwitchMaterial swtAppLock,
      @NonNull TextView txtCurrentLockType) {
    this.rootView = rootView;
    this.btnAppLockType = btnAppLockType;
    this.btnApplications = btnApplications;
    this.btnChangePass = btnChangePass;
    this.btnSetupPass = btnSetupPass;
    this.btnThemes = btnThemes;
    this.lytBannerAd = lytBannerAd;
    this.nativeAdLayoutApplovin = nativeAdLayoutApplovin;
    this.swtAppLock = swtAppLock;
    this.txtCurrentLockType = txtCurrentLockType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets layout parameters only when a
   * caller adds it to a container.
   */
  @NonNull
  public static FragmentAppLockV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppLockV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off, even when the caller asked to attach. The parent still
    // supplies layout parameters, and attaching is done by hand below. This way the returned view
    // is the layout root that bind needs, not the parent.
    View root = inflater.inflate(R.layout.fragment_app_lock_v2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the one-argument overload
      // never takes this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a root that was inflated elsewhere, as long as its subtree holds all nine ids.
   */
  @NonNull
  public static FragmentAppLockV2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnAppLockType;
      // The lookup result is cast to the declared type on assignment. A view with this id but
      // another class therefore fails with ClassCastException instead of reaching the break.
      LinearLayout btnAppLockType = ViewBindings.findChildViewById(rootView, id);
      if (btnAppLockType == null) {
        break missingId;
      }

      id = R.id.btnApplications;
      LinearLayout btnApplications = ViewBindings.findChildViewById(rootView, id);
      if (btnApplications == null) {
        break missingId;
      }

      id = R.id.btnChangePass;
      TextView btnChangePass = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePass == null) {
        break missingId;
      }

      id = R.id.btnSetupPass;
      TextView btnSetupPass = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupPass == null) {
        break missingId;
      }

      id = R.id.btnThemes;
      LinearLayout btnThemes = ViewBindings.findChildViewById(rootView, id);
      if (btnThemes == null) {
        break missingId;
      }

      id = R.id.lytBannerAd;
      LinearLayout lytBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (lytBannerAd == null) {
        break missingId;
      }

      id = R.id.native_ad_layout_applovin;
      FrameLayout nativeAdLayoutApplovin = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdLayoutApplovin == null) {
        break missingId;
      }

      id = R.id.swtAppLock;
      SwitchMaterial swtAppLock = ViewBindings.findChildViewById(rootView, id);
      if (swtAppLock == null) {
        break missingId;
      }

      id = R.id.txtCurrentLockType;
      TextView txtCurrentLockType = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentLockType == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new FragmentAppLockV2Binding((LinearLayout) rootView, btnAppLockType, btnApplications,
          btnChangePass, btnSetupPass, btnThemes, lytBannerAd, nativeAdLayoutApplovin, swtAppLock,
          txtCurrentLockType);
    }
    // Turns the numeric id into its full resource name, for example one ending in id/swtAppLock
    // when only the switch is absent, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at inflate or bind time, before any field can be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
