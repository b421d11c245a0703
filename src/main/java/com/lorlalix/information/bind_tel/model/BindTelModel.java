/*
 * Sends the phone-binding request: it packs id, phone number and code into a JSON body, posts it
 * on an IO thread and hands the raw response string back on the main thread through the callback.
 */
package com.lorlalix.information.bind_tel.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.BindTelBean;
import com.lorlalix.information.bind_tel.contract.BindTelContract;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BindTelModel implements BindTelContract.Model {

    private Activity mActivity;

    public BindTelModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void bindTel(String id, String phoneNum, String code, final BindTelContract.IBindTelCallBack bindTelCallBack) {
        JSONObject jsonObject = new JSONObject();
        // These three keys form the whole request body, so renaming any of them changes what the
        // server receives.
        jsonObject.put("id", id);
        jsonObject.put("phoneNum", phoneNum);
        jsonObject.put("code", code);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // Network work runs on Schedulers.io and the result is observed on the Android main
        // thread, so code reached from the callback can touch views directly.
        RetrofitUtil.getInstance().initRetrofit().bindTel(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BindTelBean>(mActivity) {
                    @Override
                    protected void onSuccees(String responseString) {
                        // Only the success path is forwarded, and the string is passed unparsed;
                        // the BaseObserver built with the activity decides what reaches onSuccees.
                        bindTelCallBack.onSuccess(responseString);
                    }
                });
    }
}
