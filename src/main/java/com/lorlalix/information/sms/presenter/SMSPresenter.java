/*
 * Validates a phone number, then asks SMSModel to request a code and turns the JSON reply into an
 * SMSBean for the view; bad input ends with a toast before any request is sent.
 */
package com.lorlalix.information.sms.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.R;
import com.lorlalix.information.bean.SMSBean;
import com.lorlalix.information.sms.contract.SMSContract;
import com.lorlalix.information.sms.model.SMSModel;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.MatchesUtils;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

public class SMSPresenter implements SMSContract.Presenter {
    private SMSModel mSMSModel;
    private Activity mActivity;
    private SMSContract.View mView;

    public SMSPresenter(Activity activity, SMSContract.View view) {
        mActivity = activity;
        mView = view;
        mSMSModel = new SMSModel(mActivity);
    }

    @Override
    public void getSMS(String tel) {
        // Empty input shows the input_tel prompt, and a non-empty value that fails the phone check
        // shows input_tel_err; in both cases the method returns and the model is never called.
        if (StringUtils.isEmpty(tel)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_tel));
            return;
        } else {
            if (!MatchesUtils.isTelPhoneNumber(tel)) {
                ToastUtils.showToast(mActivity.getString(R.string.input_tel_err));
                return;
            }
        }

        mSMSModel.getSMS(tel, new SMSContract.ISMSCallBack() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.i("获取验证码：" + msg);
                // The reply is parsed as JSON with a code and a msg. A code of 200 reaches the
                // view, and msg is toasted for every reply, so a reply with code 500 only shows
                // the toast.
                SMSBean smsBean = new Gson().fromJson(msg, SMSBean.class);
                if (200 == smsBean.getCode()) {
                    mView.getSMSSuccess(smsBean);
                }
                ToastUtils.showToast(smsBean.getMsg());
            }
        });
    }
}
