/*
 * Binds fragment_magical_live, whose ConstraintLayout root must contain a bottom container, a
 * banner ad container and the category RecyclerView. inflate builds the tree and delegates to
 * bind. bind checks the three ids in order and either returns a holder with every field set or
 * throws for the first missing one.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvabex.faceidpro.R;

public final class FragmentMagicalLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout lytBannerAd;

  @NonNull
  public final RecyclerView rvMagicalLiveCategories;

  /**
   * Reachable only through bind, so all three views are known to be present.
   */
  private FragmentMagicalLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout lytBannerAd,
      @NonNull RecyclerView rvMagicalLiveCategories) {
    this.rootView = rootView;
    this.llBottom = llBottom;
    this.lytBannerAd = lytBannerAd;
    this.rvMagicalLiveCategories = rvMagicalLiveCategories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent with no attachment to the three-argument overload.
   */
  @NonNull
  public static FragmentMagicalLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicalLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; the parent, if any, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_magical_live, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicalLiveBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // Checked last, so when several ids are missing the report names llBottom or lytBannerAd
      // ahead of this one.
      id = R.id.rvMagicalLiveCategories;
      RecyclerView rvMagicalLiveCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvMagicalLiveCategories == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails if rootView is another class, even when all the
      // children exist.
      return new FragmentMagicalLiveBinding((ConstraintLayout) rootView, llBottom, lytBannerAd,
          rvMagicalLiveCategories);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
