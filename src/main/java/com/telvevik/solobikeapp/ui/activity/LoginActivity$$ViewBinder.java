/*
 * Connects LoginActivity's four view fields to layout views by id. bind looks up each required
 * view in source and casts it to the field's type. unbind clears the same fields so the activity
 * stops holding the views.
 */
package com.telvevik.solobikeapp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telvevik.solobikeapp.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when a required id is not found in the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_login_exit, "field 'mLoginExitIv'");
    target.mLoginExitIv = finder.castView(view, R.id.iv_login_exit, "field 'mLoginExitIv'");
    view = finder.findRequiredView(source, R.id.et_login_user_name, "field 'mLoginUserNameEt'");
    target.mLoginUserNameEt = finder.castView(view, R.id.et_login_user_name, "field 'mLoginUserNameEt'");
    view = finder.findRequiredView(source, R.id.et_login_user_pwd, "field 'mLoginUserPwdEt'");
    target.mLoginUserPwdEt = finder.castView(view, R.id.et_login_user_pwd, "field 'mLoginUserPwdEt'");
    view = finder.findRequiredView(source, R.id.btn_login_login, "field 'mLoginBtn'");
    target.mLoginBtn = finder.castView(view, R.id.btn_login_login, "field 'mLoginBtn'");
  }

  /**
   * Any binding added to bind needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.mLoginExitIv = null;
    target.mLoginUserNameEt = null;
    target.mLoginUserPwdEt = null;
    target.mLoginBtn = null;
  }
}
