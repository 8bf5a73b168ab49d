/*
 * Binds the lock help layout. inflate builds the view tree and passes its root to bind, which
 * looks up the two players and the toolbar by id and wraps them, with the root, in a binding. If a
 * child is missing, bind throws NullPointerException naming that id, so a layout edit that drops
 * or renames one of these ids fails at inflation.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvabex.faceidpro.R;

/**
 * Holds the toolbar and the two guide players of R.layout.fragment_lock_help, with a LinearLayout
 * root.
 */
public final class FragmentLockHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlayerView appLockPlayer;

  @NonNull
  public final PlayerView lockScreenPlayer;

  @NonNull
  public final Toolbar toolbar;

  private FragmentLockHelpBinding(@NonNull LinearLayout rootView, @NonNull PlayerView appLockPlayer,
      @NonNull PlayerView lockScreenPlayer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appLockPlayer = appLockPlayer;
    this.lockScreenPlayer = lockScreenPlayer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root. The parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_lock_help, parent, false);
    // Attaching needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in field order, so when several are missing the message names the first of
      // appLockPlayer, lockScreenPlayer and toolbar.
      id = R.id.appLockPlayer;
      PlayerView appLockPlayer = ViewBindings.findChildViewById(rootView, id);
      if (appLockPlayer == null) {
        break missingId;
      }

      id = R.id.lockScreenPlayer;
      PlayerView lockScreenPlayer = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenPlayer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException; the lookups above
      // never check the root's type.
      return new FragmentLockHelpBinding((LinearLayout) rootView, appLockPlayer, lockScreenPlayer,
          toolbar);
    }
    // Gives the message a readable name such as package:id/toolbar rather than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
