/*
 * Binds the pattern screen layout, R.layout.fragment_pattern, to typed fields. The one-argument
 * inflate delegates to the three-argument one, which inflates the tree detached, optionally adds
 * the root to a parent and passes it to bind. bind resolves the banner container, toolbar, hint
 * text and a PatternLockView in that order, and builds the binding only if all four exist. If a
 * child is missing, bind throws a NullPointerException whose message carries the resource name of
 * the first missing id.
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

import com.andrognito.patternlockview.PatternLockView;
import com.zalvabex.faceidpro.R;

public final class FragmentPatternBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout lytBannerAd;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtPatternHint;

  /**
   * bind requires a child with id viewPatternLock. If that child is a different type, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PatternLockView viewPatternLock;

  private FragmentPatternBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout lytBannerAd, @NonNull Toolbar toolbar,
      @NonNull TextView txtPatternHint, @NonNull PatternLockView viewPatternLock) {
    this.rootView = rootView;
    this.lytBannerAd = lytBannerAd;
    this.toolbar = toolbar;
    this.txtPatternHint = txtPatternHint;
    this.viewPatternLock = viewPatternLock;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatternBinding inflate(@NonNull LayoutInflater inflater) {
    // This form uses no parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so only the flag below decides attachment. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatternBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so only the first missing view is reported. For example, if
      // both toolbar and txtPatternHint are absent, the message names toolbar.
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

      id = R.id.txtPatternHint;
      TextView txtPatternHint = ViewBindings.findChildViewById(rootView, id);
      if (txtPatternHint == null) {
        break missingId;
      }

      id = R.id.viewPatternLock;
      PatternLockView viewPatternLock = ViewBindings.findChildViewById(rootView, id);
      if (viewPatternLock == null) {
        break missingId;
      }

      // All four locals are non-null here. The cast assumes the layout's top element is a
      // CoordinatorLayout.
      return new FragmentPatternBinding((CoordinatorLayout) rootView, lytBannerAd, toolbar,
          txtPatternHint, viewPatternLock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
