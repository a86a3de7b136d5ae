/*
 * Binds OpenLockActivity's exit icon, animated bike image and animation container to their layout
 * ids, casting each to its field type; unbind nulls the same three fields.
 */
package com.telvevik.solobikeapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvevik.solobikeapp.R;

public class OpenLockActivity$$ViewBinder<T extends OpenLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_open_lock_exit, "field 'mOpenLockExitIv'");
    target.mOpenLockExitIv = finder.castView(view, R.id.iv_open_lock_exit, "field 'mOpenLockExitIv'");
    // The bound image's drawable is later cast to AnimationDrawable, so the layout must give this
    // image one.
    view = finder.findRequiredView(source, R.id.iv_open_lock_bike_anim, "field 'mOpenLockAnimIv'");
    target.mOpenLockAnimIv = finder.castView(view, R.id.iv_open_lock_bike_anim, "field 'mOpenLockAnimIv'");
    view = finder.findRequiredView(source, R.id.ll_open_lock_anim, "field 'mOpenLockAnimLl'");
    target.mOpenLockAnimLl = finder.castView(view, R.id.ll_open_lock_anim, "field 'mOpenLockAnimLl'");
  }

  /**
   * Clearing the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.mOpenLockExitIv = null;
    target.mOpenLockAnimIv = null;
    target.mOpenLockAnimLl = null;
  }
}
