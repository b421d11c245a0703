/*
 * Sends an ad application to the server: the four form values go into one JSON object, which is
 * posted as a UTF-8 JSON body through the Retrofit service's applyAD call. The request runs on the
 * IO scheduler and its result is observed on the Android main thread, so the callback may update
 * UI. Only BaseObserver's success hook is overridden, and it hands the raw response string to the
 * caller's callback unparsed.
 */
package com.lorlalix.information.apply_ad.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.apply_ad.contract.ApplyADContract;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.ApplyADBean;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApplyADModel implements ApplyADContract.Model {

    /**
     * Passed to the BaseObserver created for each request.
     */
    private Activity mActivity;

    public ApplyADModel(Activity activity) {
        mActivity = activity;
    }


    @Override
    public void applyAD(String advertId, String applyName, String applyPhone, String remark, final ApplyADContract.IApplyADCallBack iApplyADCallBack) {
        JSONObject json = new JSONObject();
        json.put("advertId", advertId);
        json.put("applyName", applyName);
        json.put("applyPhone", applyPhone);
        json.put("remark", remark);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        RetrofitUtil.getInstance().initRetrofit().applyAD(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplyADBean>(mActivity) {
                    @Override
                    protected void onSuccees(String json) {
                        iApplyADCallBack.onSuccess(json);
                    }
                });
    }
}
