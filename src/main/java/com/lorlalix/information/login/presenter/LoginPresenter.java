/*
 * Validates the login input before any request is made, then hands the network call to the
 * LoginModel built in the constructor. The model's raw JSON is parsed with Gson into a LoginBean.
 * A code of 200 passes the bean to the view, and any other code shows the bean's message as a
 * toast.
 */
package com.lorlalix.information.login.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.R;
import com.lorlalix.information.bean.LoginBean;
import com.lorlalix.information.login.contract.LoginContract;
import com.lorlalix.information.login.model.LoginModel;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.MatchesUtils;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

public class LoginPresenter implements LoginContract.Presenter {

    private Activity mActivity;
    private LoginContract.View mView;
    private LoginModel mLoginModel;

    public LoginPresenter(Activity activity, LoginContract.View view) {
        this.mActivity = activity;
        this.mView = view;
        mLoginModel = new LoginModel(mActivity);
    }

    @Override
    public void login(String phoneNum, String code) {
        // An empty number or one that fails the phone-number check stops here with a toast, and
        // the model is not called; the code argument itself is not checked.
        if (StringUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_tel));
            return;
        }
        if (!MatchesUtils.isTelPhoneNumber(phoneNum)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_tel_err));
            return;
        }
        mLoginModel.login(phoneNum, code, json -> {
            LogUtils.i("登录：" + json);
            LoginBean bean = new Gson().fromJson(json, LoginBean.class);
            // For example, a response with code 401 never reaches the view and only surfaces its
            // msg text.
            if (200 == bean.getCode()) {
                mView.loginSuccess(bean);
            } else {
                ToastUtils.showToast(bean.getMsg());
            }
        });
    }

}
