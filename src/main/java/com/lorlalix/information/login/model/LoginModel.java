/*
 * Sends the phone number and code as a JSON request body to the login endpoint, runs the call on
 * an IO thread and delivers the result on the main thread. The activity given to the constructor
 * is handed to the BaseObserver of each request. The observer's success hook passes its raw JSON
 * string to the caller's callback without parsing it.
 */
package com.lorlalix.information.login.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.LoginBean;
import com.lorlalix.information.login.contract.LoginContract;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginModel implements LoginContract.Model {

    private Activity mActivity;

    public LoginModel(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void login(String phoneNum, String code, LoginContract.ILoginCallBack callBack) {
        JSONObject object = new JSONObject();
        object.put("phoneNum", phoneNum);
        object.put("code", code);
        // The fastjson object is serialized to text and sent with a JSON content type, so the keys
        // phoneNum and code form the request's field names.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), object.toString());
        RetrofitUtil.getInstance().initRetrofit().login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LoginBean>(mActivity) {

                    @Override
                    protected void onSuccees(String json) {
                        callBack.onSuccess(json);
                    }
                });
    }

}
