/*
 * Binds the passcode screen in fragment_passcode under a CoordinatorLayout root. Callers get a pin
 * entry view and its indicator dots from the pinlockview library, a hint text, a toolbar and a
 * banner ad container. inflate delegates to bind. bind looks up the five views by id in a fixed
 * order and returns the holder only when all are present; otherwise it throws, naming the first
 * absent view.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.zalvabex.faceidpro.R;

public final class FragmentPasscodeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Only held here; this class does not connect the dots to viewPinLock.
   */
  @NonNull
  public final IndicatorDots indicatorPinLock;

  @NonNull
  public final LinearLayout lytBannerAd;

  /**
   * An androidx.appcompat Toolbar, not a Material one, so the toolbar id in this layout must
   * resolve to that class.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtPasscodeHint;

  @NonNull
  public final PinLockView viewPinLock;

  /**
   * Called only from bind once all five views have been found.
   */
  private FragmentPasscodeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IndicatorDots indicatorPinLock, @NonNull LinearLayout lytBannerAd,
      @NonNull Toolbar toolbar, @NonNull TextView txtPasscodeHint,
      @NonNull PinLockView viewPinLock) {
    this.rootView = rootView;
    this.indicatorPinLock = indicatorPinLock;
    this.lytBannerAd = lytBannerAd;
    this.toolbar = toolbar;
    this.txtPasscodeHint = txtPasscodeHint;
    this.viewPinLock = viewPinLock;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false so bind receives the layout root; the parent only contributes layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_passcode, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasscodeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so a layout missing both the indicator and the pin view reports the
      // indicator.
      id = R.id.indicatorPinLock;
      IndicatorDots indicatorPinLock = ViewBindings.findChildViewById(rootView, id);
      if (indicatorPinLock == null) {
        break missingId;
      }

      id = R.id.lytBannerAd;
      LinearLayout lytBannerAd = ViewBindings.findChildViewById(rootView, id);
      if (lytBannerAd == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtPasscodeHint;
      TextView txtPasscodeHint = ViewBindings.findChildViewById(rootView, id);
      if (txtPasscodeHint == null) {
        break missingId;
      }

      id = R.id.viewPinLock;
      PinLockView viewPinLock = ViewBindings.findChildViewById(rootView, id);
      if (viewPinLock == null) {
        break missingId;
      }

      // Reached after all five lookups succeed; the cast throws ClassCastException if the root is
      // not a CoordinatorLayout.
      return new FragmentPasscodeBinding((CoordinatorLayout) rootView, indicatorPinLock, lytBannerAd,
          toolbar, txtPasscodeHint, viewPinLock);
    }
    // id still names the view whose lookup just failed, and getResourceName turns it into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
