/*
 * Sends an id and a registration id to the server as a JSON body and hands the raw response text
 * back through a callback. The presenter calls setJPushInfo, which builds the body, runs the
 * request on an IO thread and delivers the result on the main thread through a BaseObserver built
 * from the stored activity.
 */
package com.lorlalix.information.jpush_info.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.JPushInfoBean;
import com.lorlalix.information.jpush_info.contract.JPushInfoContract;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JPushInfoModel implements JPushInfoContract.Model {

    /**
     * Handed to the BaseObserver of each request, together with the loading flag.
     */
    private Activity mActivity;

    public JPushInfoModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setJPushInfo(boolean isShowLoading, String id, String registrationId, final JPushInfoContract.IJPushInfoCallBack iJPushInfoCallBack) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("id", id);
        jsonObject.put("registrationId", registrationId);

        // The body is the two-key JSON object as text, sent with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());


        RetrofitUtil.getInstance().initRetrofit()
                .setJPush(requestBody)
                .subscribeOn(Schedulers.io())  //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new BaseObserver<JPushInfoBean>(mActivity, isShowLoading) {
                    @Override
                    protected void onSuccees(String result) {
                        // Only the success path is overridden here; the callback gets the response
                        // as a String and leaves parsing to the presenter.
                        iJPushInfoCallBack.onSuccess(result);
                    }

                });

    }
}
