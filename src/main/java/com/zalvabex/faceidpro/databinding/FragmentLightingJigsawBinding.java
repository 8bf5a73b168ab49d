/*
 * Holds the four required views of fragment_lighting_jigsaw under a LinearLayout root: a bottom
 * container, a category RecyclerView and two ad containers. inflate creates the tree and calls
 * bind. bind resolves the views in order and throws with the resource name of the first missing
 * id.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvabex.faceidpro.R;

public final class FragmentLightingJigsawBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView lstCategory;

  @NonNull
  public final LinearLayout lytBannerAd;

  /**
   * Bound from native_ad_layout_applovin, the only id here that is not spelled like its field.
   */
  @NonNull
  public final FrameLayout nativeAdLayoutApplovin;

  private FragmentLightingJigsawBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBottom, @NonNull RecyclerView lstCategory,
      @NonNull LinearLayout lytBannerAd, @NonNull FrameLayout nativeAdLayoutApplovin) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.lstCategory = lstCategory;
    this.lytBannerAd = lytBannerAd;
    this.nativeAdLayoutApplovin = nativeAdLayoutApplovin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached with no parent; the root gets layout parameters only when a caller adds
   * it.
   */
  @NonNull
  public static FragmentLightingJigsawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLightingJigsawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Adding the view to parent happens afterwards, so bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.fragment_lighting_jigsaw, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLightingJigsawBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.lstCategory;
      // The RecyclerView is only looked up here; this class sets no adapter or layout manager on
      // it.
      RecyclerView lstCategory = ViewBindings.findChildViewById(rootView, id);
      if (lstCategory == null) {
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

      // All four lookups succeeded; a root that is not a LinearLayout throws ClassCastException on
      // this cast.
      return new FragmentLightingJigsawBinding((LinearLayout) rootView, llBottom, lstCategory,
          lytBannerAd, nativeAdLayoutApplovin);
    }
    // id holds the last value assigned, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
