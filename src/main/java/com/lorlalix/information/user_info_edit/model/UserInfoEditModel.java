/*
 * Sends profile edits as JSON to the same userInfoEdit call, one method per field. Each subscribes
 * on io and delivers the raw reply to the callback on the main thread.
 */
package com.lorlalix.information.user_info_edit.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.UserInfoEditBean;
import com.lorlalix.information.net.RetrofitUtil;
import com.lorlalix.information.user_info_edit.contract.UserInfoEditContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoEditModel implements UserInfoEditContract.Model {

    private Activity mActivity;

    public UserInfoEditModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void userInfoNickEdit(String id, String nickName, UserInfoEditContract.IUserInfoEditCallBack userInfoEditCallBack) {
        // Only id and nickName go into the body, for example {"id":"7","nickName":"Tom"}. The
        // head-image method posts to the same call, so the key name is the only thing that tells
        // the two edits apart.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("nickName", nickName);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitUtil.getInstance().initRetrofit().userInfoEdit(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfoEditBean>(mActivity) {
                    @Override
                    protected void onSuccees(String json) {
                        userInfoEditCallBack.onSuccess(json);
                    }
                });
    }

    @Override
    public void userInfoHeadEdit(String id, String headImg, UserInfoEditContract.IUserInfoEditCallBack userInfoEditCallBack) {
        // headImg is sent as a string under the key headPhoto, for example
        // {"id":"7","headPhoto":"x.jpg"}. No file content travels in this request.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("headPhoto", headImg);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitUtil.getInstance().initRetrofit().userInfoEdit(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfoEditBean>(mActivity) {
                    @Override
                    protected void onSuccees(String json) {
                        userInfoEditCallBack.onSuccess(json);
                    }
                });
    }
}
