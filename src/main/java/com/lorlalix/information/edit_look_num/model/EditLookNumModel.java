/*
 * Posts an edit-count request: it builds a JSON body from id, type and an optional message id,
 * sends it on an IO thread and passes the raw response string to the callback on the main thread.
 * The showLoading flag is handed to BaseObserver along with the activity.
 */
package com.lorlalix.information.edit_look_num.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.EditLookNumBean;
import com.lorlalix.information.edit_look_num.contract.EditLookNumContract;
import com.lorlalix.information.net.RetrofitUtil;
import com.lorlalix.information.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditLookNumModel implements EditLookNumContract.Model {

    private Activity mActivity;

    public EditLookNumModel(Activity activity) {
        mActivity = activity;
    }
    @Override
    public void editLookNum(boolean showLoading, String id, int type, String msgId, EditLookNumContract.IEditLookNumCallBack editLookNumCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        // type is put as an int, so it is written as a JSON number rather than a string.
        jsonObject.put("type", type);
        // An empty msgId is left out of the body entirely instead of being sent as an empty value.
        if (!StringUtils.isEmpty(msgId)) {
            jsonObject.put("msgId", msgId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitUtil.getInstance().initRetrofit().editLookNum(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EditLookNumBean>(mActivity, showLoading){
                    @Override
                    protected void onSuccees(String responseString) {
                        // Only successful responses are forwarded, still unparsed; the presenter
                        // does the parsing.
                        editLookNumCallBack.onSuccess(responseString);
                    }
                });
    }
}
