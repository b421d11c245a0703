/*
 * Sends a new ad to the server. publishAD copies each argument into a fastjson object under a
 * fixed key, posts it as a UTF-8 JSON body through the shared ApiService, and subscribes on the IO
 * scheduler. It then hands the reply string to the presenter's callback on the main thread. The
 * activity is stored only to construct the BaseObserver.
 */
package com.lorlalix.information.publish_ad.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.PublishADBean;
import com.lorlalix.information.net.RetrofitUtil;
import com.lorlalix.information.publish_ad.contract.PublishADContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends a new ad as a JSON body; its keys are the ones the ad list reads back.
 */
public class PublishADModel implements PublishADContract.Model {

    /**
     * Passed to each BaseObserver; this model uses it for nothing else.
     */
    private Activity mActivity;

    public PublishADModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void publishAD(String memberId, String cardFrontUrl, String cardReverseUrl, String cityId, String companyName, boolean houseLoad, boolean carLoad, boolean creditLoad, String phone, String remark1, String remark2, String remark3, final PublishADContract.IPublishADCallBack publishADCallBack) {
        // A card url that was never uploaded is null, and fastjson leaves null values out.
        JSONObject json = new JSONObject();
        json.put("memberId", memberId);
        json.put("cardFrontUrl", cardFrontUrl);
        json.put("cardReverseUrl", cardReverseUrl);
        json.put("cityId", cityId);
        json.put("companyName", companyName);
        // Put as Java booleans, so they serialise as JSON true/false, not as strings.
        json.put("houseLoad", houseLoad);
        json.put("carLoad", carLoad);
        json.put("creditLoad", creditLoad);
        json.put("phone", phone);
        json.put("remark1", remark1);
        json.put("remark2", remark2);
        json.put("remark3", remark3);
        // The declared charset matches the UTF-8 encoding RequestBody uses for the string, so
        // Chinese text in the remarks is sent intact.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        // The request runs on the IO scheduler and the observer runs on the main thread, so the
        // callback may touch views and show toasts.
        RetrofitUtil.getInstance().initRetrofit().publishAD(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PublishADBean>(mActivity) {
                    @Override
                    protected void onSuccees(String result) {
                        // Called only through BaseObserver's success path; the callback is not
                        // invoked from this model otherwise.
                        publishADCallBack.onSuccess(result);
                    }
                });
    }
}
