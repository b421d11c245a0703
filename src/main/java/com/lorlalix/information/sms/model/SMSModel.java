/*
 * Posts a phone number to the SMS-code endpoint through the shared Retrofit service. The raw reply
 * string goes to the caller's callback on the main thread, and parsing and error handling are left
 * to the presenter.
 */
package com.lorlalix.information.sms.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.SMSBean;
import com.lorlalix.information.net.RetrofitUtil;
import com.lorlalix.information.sms.contract.SMSContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Asks the server to send an SMS code to a phone number; the body is {"phoneNum": tel}.
 */
public class SMSModel implements SMSContract.Model {

    private Activity mActivity;

    public SMSModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void getSMS(String tel, final SMSContract.ISMSCallBack smsCallBack) {
        JSONObject jsonObject = new JSONObject();
        // tel goes into the body as given; this method checks nothing about its format.
        jsonObject.put("phoneNum", tel);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // The request runs on an io thread and its reply is observed on the main thread.
        RetrofitUtil.getInstance().initRetrofit().getSMS(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SMSBean>(mActivity) {
                    @Override
                    protected void onSuccees(String json) {
                        smsCallBack.onSuccess(json);
                    }
                });
    }
}
