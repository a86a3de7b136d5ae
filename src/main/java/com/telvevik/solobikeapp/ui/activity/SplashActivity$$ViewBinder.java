/*
 * Binds SplashActivity's guide image to R.id.iv_guide, failing if the layout lacks it, and clears
 * the field in unbind.
 */
package com.telvevik.solobikeapp.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telvevik.solobikeapp.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The guide image is what the fade-in animation runs on.
    view = finder.findRequiredView(source, R.id.iv_guide, "field 'mIvGuide'");
    target.mIvGuide = finder.castView(view, R.id.iv_guide, "field 'mIvGuide'");
  }

  @Override public void unbind(T target) {
    target.mIvGuide = null;
  }
}
