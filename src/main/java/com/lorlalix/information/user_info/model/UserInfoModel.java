/*
 * Fetches a user's profile by posting the id as a JSON body and passes the raw reply text to the
 * callback on the main thread.
 */
package com.lorlalix.information.user_info.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.UserInfoBean;
import com.lorlalix.information.net.RetrofitUtil;
import com.lorlalix.information.user_info.contract.UserInfoContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoModel implements UserInfoContract.Model {

    private Activity mActivity;

    public UserInfoModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void userInfo(String id, UserInfoContract.IUserInfoCallBack userInfoCallBack) {
        // For id "7" the request body is {"id":"7"}, sent with the JSON UTF-8 content type.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitUtil.getInstance().initRetrofit().userInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfoBean>(mActivity) {
                    @Override
                    protected void onSuccees(String json) {
                        userInfoCallBack.onSuccess(json);
                    }
                });
    }
}
