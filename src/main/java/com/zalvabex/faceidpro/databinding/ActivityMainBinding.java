/*
 * Wraps the main activity's layout as typed final fields: a drawer root holding a wallpaper image,
 * a navigation host container, a navigation drawer, a toolbar and an edge-light view. An instance
 * comes from inflate, which builds the tree from R.layout.activity_main, or from bind, which takes
 * a tree that already exists. Both paths end in bind, which finds every child by id before the
 * private constructor runs. getRoot returns the top view to install as content.
 */
package com.zalvabex.faceidpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.zalvabex.faceidpro.R;
import com.zalvabex.faceidpro.widget.CusImageView;
import com.zalvabex.faceidpro.widget.EdgeLightView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same DrawerLayout object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CusImageView imgDefaultWallpaper;

  @NonNull
  public final FragmentContainerView mainNavHostFragment;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EdgeLightView vEdgeLight;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull CusImageView imgDefaultWallpaper,
      @NonNull FragmentContainerView mainNavHostFragment, @NonNull NavigationView navView,
      @NonNull Toolbar toolbar, @NonNull EdgeLightView vEdgeLight) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.imgDefaultWallpaper = imgDefaultWallpaper;
    this.mainNavHostFragment = mainNavHostFragment;
    this.navView = navView;
    this.toolbar = toolbar;
    this.vEdgeLight = vEdgeLight;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is asked for, so the parent only
    // supplies layout parameters and the addView below does the attaching. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root itself is the drawer, so a root of any other type throws ClassCastException here,
      // before any child is looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.imgDefaultWallpaper;
      CusImageView imgDefaultWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (imgDefaultWallpaper == null) {
        break missingId;
      }

      id = R.id.mainNavHostFragment;
      FragmentContainerView mainNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainNavHostFragment == null) {
        break missingId;
      }

      // Example: if navView is absent, id still holds R.id.navView at the break, so the exception
      // names navView and toolbar and vEdgeLight are never looked up.
      id = R.id.navView;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vEdgeLight;
      EdgeLightView vEdgeLight = ViewBindings.findChildViewById(rootView, id);
      if (vEdgeLight == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, imgDefaultWallpaper,
          mainNavHostFragment, navView, toolbar, vEdgeLight);
    }
    // Reached only through a break, and getResourceName turns the held id into a readable name for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
