/*
 * Sends the ad-list query to the server as a JSON body and hands the raw response text to a
 * callback. The request runs on an I/O thread, and its result is delivered on the main thread
 * through BaseObserver, which also receives the activity and the dialog flag.
 */
package com.lorlalix.information.ad_list.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.ad_list.contract.ADListContract;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.ADListBean;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ADListModel implements ADListContract.Model {
    private Activity mActivity;

    public ADListModel(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void queryADList(boolean isDialog, String cityId, int passType, ADListContract.IADListCallBack getADListResult) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cityId", cityId);
        // The server key is spelled passtype. Per the contract, 0 asks for every product type, and
        // 1 to 3 ask for house, car or credit.
        jsonObject.put("passtype", passType);

        // 设置请求参数类型
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());

        RetrofitUtil.getInstance()
                .initRetrofit()
                .queryADList(requestBody)
                .subscribeOn(Schedulers.io())//异步线程继续进行
                .observeOn(AndroidSchedulers.mainThread())//放到主线程
                .subscribe(new BaseObserver<ADListBean>(mActivity, isDialog) {
                    @Override
                    protected void onSuccees(String result) {
                        getADListResult.onSuccess(result);
                    }
                });
    }
}
