/*
 * Gives typed access to the views of R.layout.fragment_password_protection. Both inflate overloads
 * inflate the layout without attaching it, add it to the parent only when asked, and pass the root
 * to bind. bind finds four required children in a fixed order and returns a binding that holds
 * them all, or throws and names the first id it could not find.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvabex.faceidpro.R;

public final class FragmentPasswordProtectionBinding implements ViewBinding {
  /**
   * getRoot hands back this same instance on every call; the binding keeps no other state.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout btnPasscode;

  @NonNull
  public final LinearLayout btnPattern;

  @NonNull
  public final LinearLayout lytBannerAd;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPasswordProtectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout btnPasscode, @NonNull LinearLayout btnPattern,
      @NonNull LinearLayout lytBannerAd, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPasscode = btnPasscode;
    this.btnPattern = btnPattern;
    this.lytBannerAd = lytBannerAd;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, addView is skipped, so the root comes back
    // detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true here would make inflate return the parent instead of the layout root, and bind
    // would then search the wrong view. Attaching is left to addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_password_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordProtectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnPasscode;
      LinearLayout btnPasscode = ViewBindings.findChildViewById(rootView, id);
      if (btnPasscode == null) {
        break missingId;
      }

      id = R.id.btnPattern;
      LinearLayout btnPattern = ViewBindings.findChildViewById(rootView, id);
      if (btnPattern == null) {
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

      // This line is reached only when all four lookups succeed. The cast throws
      // ClassCastException if the layout's root element is not a CoordinatorLayout.
      return new FragmentPasswordProtectionBinding((CoordinatorLayout) rootView, btnPasscode,
          btnPattern, lytBannerAd, toolbar);
    }
    // id still holds the lookup that failed. For example, if btnPattern is absent, the block
    // breaks right after id was set to R.id.btnPattern, so the message names btnPattern, not
    // btnPasscode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
