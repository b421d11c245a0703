/*
 * Requests one loan application's details by id: wraps the id in a JSON body, posts it through the
 * shared Retrofit service on an IO thread, and hands the response text to the caller's callback on
 * the main thread.
 */
package com.lorlalix.information.apply_loan_details.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.apply_loan_details.contract.ApplyLoanDetailsContract;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.ApplyLoanDetailsBean;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Describe：申请贷款详情Model
 */
public class ApplyLoanDetailsModel implements ApplyLoanDetailsContract.Model {
    /**
     * Passed to each BaseObserver created here, and held for the model's lifetime.
     */
    private Activity mActivity;

    public ApplyLoanDetailsModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void applyLoanDetails(String id, ApplyLoanDetailsContract.IApplyLoanDetailsCallBack applyLoanDetailsCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        // The body is a one-key JSON object, e.g. id "7" gives {"id":"7"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitUtil.getInstance().initRetrofit().applyLoanDetails(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplyLoanDetailsBean>(mActivity) {
                    @Override
                    protected void onSuccees(String data) {
                        // Runs on the Android main thread because of observeOn, so the callback
                        // may update views directly.
                        applyLoanDetailsCallBack.onSuccess(data);
                    }
                });
    }
}
