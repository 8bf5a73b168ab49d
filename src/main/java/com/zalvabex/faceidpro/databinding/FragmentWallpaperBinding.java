/*
 * Connects R.layout.fragment_wallpaper to a binding with two LinearLayouts, a RecyclerView and a
 * toolbar. Both inflate overloads go through a detached inflate and an optional addView into bind.
 * bind checks each child in field order and only then calls the private constructor. Every field
 * is final and non-null once construction succeeds.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvabex.faceidpro.R;

public final class FragmentWallpaperBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout llAds;

  /**
   * bind only checks that this view exists, so the caller must set any adapter or layout manager
   * after binding.
   */
  @NonNull
  public final RecyclerView lstWallpaper;

  @NonNull
  public final LinearLayout lytBannerAd;

  @NonNull
  public final Toolbar toolbar;

  private FragmentWallpaperBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout llAds, @NonNull RecyclerView lstWallpaper,
      @NonNull LinearLayout lytBannerAd, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.llAds = llAds;
    this.lstWallpaper = lstWallpaper;
    this.lytBannerAd = lytBannerAd;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attachment is done by addView so that bind
    // receives the layout root itself.
    View root = inflater.inflate(R.layout.fragment_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWallpaperBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // llAds is checked first, so if it is absent the error names llAds even when later views are
      // missing too.
      id = R.id.llAds;
      LinearLayout llAds = ViewBindings.findChildViewById(rootView, id);
      if (llAds == null) {
        break missingId;
      }

      id = R.id.lstWallpaper;
      RecyclerView lstWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (lstWallpaper == null) {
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

      // This line is reached only when no lookup broke out of the block. The cast throws
      // ClassCastException if the root is another type.
      return new FragmentWallpaperBinding((CoordinatorLayout) rootView, llAds, lstWallpaper,
          lytBannerAd, toolbar);
    }
    // getResourceName turns the int id into a full name of the form package:id/entry, which makes
    // the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
