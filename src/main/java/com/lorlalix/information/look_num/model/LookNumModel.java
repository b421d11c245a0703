/*
 * Posts the given id as a JSON body to the point-count endpoint, subscribing on an IO thread and
 * observing on the main thread. The showLoading flag is passed with the activity into
 * BaseObserver. The observer's success hook hands the raw JSON string to the caller's callback
 * unparsed.
 */
package com.lorlalix.information.look_num.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.LookNumBean;
import com.lorlalix.information.look_num.contract.LookNumContract;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LookNumModel implements LookNumContract.Model {

    private Activity mActivity;

    public LookNumModel(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 查看点数
     */
    @Override
    public void lookNum(boolean showLoading,String id, LookNumContract.ILookNumCallBack callBack) {
        JSONObject object = new JSONObject();
        // The request body carries the id key alone.
        object.put("id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), object.toString());
        // Each call builds a new request and subscription, and no reference to the subscription is
        // kept in this class.
        RetrofitUtil.getInstance().initRetrofit().lookNum(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LookNumBean>(mActivity,showLoading) {

                    @Override
                    protected void onSuccees(String json) {
                        callBack.onSuccess(json);
                    }
                });
    }

}
