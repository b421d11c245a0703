/*
 * Sends a lend detail id to the remote endpoint through the shared Retrofit service and passes the
 * raw response text to the caller's callback.
 */
package com.lorlalix.information.apply_lend_details.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.apply_lend_details.contract.ApplyLendDetailsContract;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.ApplyLendDetailsBean;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApplyLendDetailsModel implements ApplyLendDetailsContract.Model{
    private Activity mActivity;

    public ApplyLendDetailsModel(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void applyLendDetails(String id, final ApplyLendDetailsContract.IApplyLendDetailsCallBack applyLendDetailsCallBack) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("id",id);
        // The body is a JSON object with a single id field, sent with a UTF-8 JSON content type.
        RequestBody body=RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),jsonObject.toString());
        // The call runs on the io scheduler and delivers on the Android main thread, so the
        // callback may update views directly; only onSuccees forwards to the callback, and any
        // other outcome stays inside BaseObserver, which also receives the Activity.
        RetrofitUtil.getInstance().initRetrofit().applyLendDetails(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplyLendDetailsBean>(mActivity) {
                    @Override
                    protected void onSuccees(String result) {
                        applyLendDetailsCallBack.onSuccess(result);
                    }
                });
    }
}
