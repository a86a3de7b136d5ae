/*
 * Login screen: onCreate wires the exit icon and the login button to onClick, doLogin checks the
 * entered name and hands the name and password to LoginPresent, and the result comes back through
 * loginSucess or loginFailed. A successful login stores the user id in Prefs, registers it as the
 * JPush alias and opens MainActivity.
 */
package com.telvevik.solobikeapp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.mvp.login.LoginPresent;
import com.telvevik.solobikeapp.mvp.login.LoginView;
import com.telvevik.solobikeapp.mvp.login.UserModel;
import com.telvevik.solobikeapp.ui.MvpActivity;
import com.telvevik.solobikeapp.utils.Constant;
import com.telvevik.solobikeapp.utils.Prefs;
import com.telvevik.solobikeapp.utils.ToActivityUtil;
import com.telvevik.solobikeapp.utils.ToastUtil;

/**
 * @description 登陆页面
 */
public class LoginActivity extends MvpActivity<LoginPresent> implements View.OnClickListener, LoginView{

    @Bind(R.id.iv_login_exit)           ImageView mLoginExitIv;
    @Bind(R.id.et_login_user_name)      EditText  mLoginUserNameEt;
    @Bind(R.id.et_login_user_pwd)       EditText  mLoginUserPwdEt;
    @Bind(R.id.btn_login_login)         Button    mLoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoginExitIv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    protected int getAttachLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresent createPresenter() {
        return new LoginPresent(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_exit:
                finish();
                // The exit animation is set right after finish so the screen slides out with
                // out_to_bottom; 0 leaves the incoming screen unanimated.
                overridePendingTransition(0, R.anim.out_to_bottom);
                break;
            case R.id.btn_login_login:
                doLogin();
                break;
        }

    }

    private void doLogin() {
        String userName = mLoginUserNameEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(this, "用户名不允许为空！");
            return;
        }

        // An empty password is allowed and sent as an empty string; only the name is required.
        String userPwd = mLoginUserPwdEt.getText().toString();
        if (TextUtils.isEmpty(userPwd)) {
            userPwd = "";
        }

        mvpPresenter.doLogin(userName, userPwd);
    }

    @Override
    public void loginSucess(UserModel userModel) {
        // Three outcomes: a success code logs in, a null model shows a generic failure, and any
        // other code shows the server's message.
        if (null != userModel && userModel.code == Constant.SUCESS_CODE) {
            ToastUtil.show(this, "登陆成功！");
            // The stored user id is what SplashActivity checks to skip login and what
            // OpenLockActivity reads for unlock requests.
            Prefs.with(this).write(Constant.PRE_USER_ID, userModel.datas.getUserId());
            JPushInterface.setAlias(this, userModel.datas.getUserId(), null);
            ToActivityUtil.toNextActivity(this, MainActivity.class);
            finish();
        } else if (null == userModel) {
            ToastUtil.show(this, "登陆失败！");
        } else {
            ToastUtil.show(this, userModel.message);
        }
    }

    @Override
    public void loginFailed(String errorMsg) {
        ToastUtil.show(this, errorMsg);
    }

}
