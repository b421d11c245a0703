/*
 * Checks phone-binding input before any network call, then turns the model's raw response into a
 * BindTelBean and routes it to the view. Validation stops at the first failing rule with a toast,
 * so the model is called only when the phone number is non-empty and matches the phone pattern and
 * the code is non-empty.
 */
package com.lorlalix.information.bind_tel.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.R;
import com.lorlalix.information.bean.BindTelBean;
import com.lorlalix.information.bind_tel.contract.BindTelContract;
import com.lorlalix.information.bind_tel.model.BindTelModel;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.MatchesUtils;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

public class BindTelPresenter implements BindTelContract.Presenter {

    private Activity mActivity;
    private BindTelContract.View mView;
    private BindTelModel mBindTelModel;

    public BindTelPresenter(Activity activity, BindTelContract.View view) {
        mActivity = activity;
        mView = view;
        mBindTelModel = new BindTelModel(mActivity);
    }

    @Override
    public void bindTel(String id, String phoneNum, String code) {
        if (StringUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_your_tel));
            return;
        }

        // The format check runs after the empty check, so an empty number gets the "input your
        // phone" toast rather than the format error.
        if (!MatchesUtils.isTelPhoneNumber(phoneNum)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_tel_err));
            return;
        }

        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_verfic_code));
            return;
        }

        mBindTelModel.bindTel(id, phoneNum, code, responseString -> {
            LogUtils.i("绑定手机号：" + responseString);
            BindTelBean bindTelBean = new Gson().fromJson(responseString, BindTelBean.class);
            // Only code 200 counts as success; every other code goes to bindTelFail.
            if (200 == bindTelBean.getCode()) {
                mView.bindTelSuccess(bindTelBean);
            } else {
                mView.bindTelFail(bindTelBean);
            }
            // The server message is toasted after either branch, so the user sees it on success as
            // well as on failure.
            ToastUtils.showToast(bindTelBean.getMsg());
        });
    }
}
