/*
 * Sends the publish-feed request through the shared Retrofit service and passes the raw reply
 * string back through the contract's callback. Parsing and error handling are left to the
 * presenter.
 */
package com.lorlalix.information.publish_list.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.PublishListBean;
import com.lorlalix.information.net.RetrofitUtil;
import com.lorlalix.information.publish_list.contract.PublishListContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Fetches the publish feed; the call takes no parameters, so the body is an empty JSON object.
 */
public class PublishListModel implements PublishListContract.Model {

    /**
     * Handed to each BaseObserver together with showDialog, and held for as long as the model
     * lives.
     */
    private Activity mActivity;

    public PublishListModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void publishList(boolean showDialog, final PublishListContract.IPublishListCallBack publishListCallBack) {
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // The call runs on an RxJava io thread and its result arrives on the Android main thread,
        // so the callback may touch views directly.
        RetrofitUtil.getInstance().initRetrofit().publishList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PublishListBean>(mActivity, showDialog) {
                    @Override
                    protected void onSuccees(String result) {
                        // Passed on unparsed; PublishListPresenter turns this string into a
                        // PublishListBean.
                        publishListCallBack.onSuccess(result);
                    }
                });
    }
}
