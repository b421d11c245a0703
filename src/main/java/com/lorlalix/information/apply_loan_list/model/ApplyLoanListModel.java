/*
 * Sends loan-list requests to the server and returns each response as a JSON string through a
 * callback. Each method builds a JSON body and posts it through the shared Retrofit service. The
 * request runs on an IO thread and is observed on the Android main thread, so the callback runs on
 * the UI thread. A BaseObserver bound to the stored Activity shows and dismisses the progress
 * dialog and turns errors into toasts.
 */
package com.lorlalix.information.apply_loan_list.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.apply_loan_list.contract.ApplyLoanListContract;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.ApplyLoanListBean;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApplyLoanListModel implements ApplyLoanListContract.Model {

    /**
     * Passed to each BaseObserver, which uses it to show the progress dialog while a request runs.
     */
    private Activity mActivity;

    public ApplyLoanListModel(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void applyLoanList(boolean isShow, String regionId, int loanType, final ApplyLoanListContract.IApplyLoanListCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        // regionId must be a decimal integer string. Integer.parseInt throws NumberFormatException
        // on anything else, such as "12a", before any request is sent. The presenter only rejects
        // empty values.
        jsonObject.put("regionId", Integer.parseInt(regionId));
        jsonObject.put("loanType", loanType);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitUtil.getInstance().initRetrofit().applyLoanList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplyLoanListBean>(mActivity, isShow) {
                    @Override
                    protected void onSuccees(String result) throws Exception {
                        callBack.onSuccess(result);
                    }
                });
    }

    @Override
    public void myApplyLoanList(boolean isShow, String regionId, int loanType, String memberId, final ApplyLoanListContract.IApplyLoanListCallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("regionId", Integer.parseInt(regionId));
        jsonObject.put("loanType", loanType);
        jsonObject.put("memberId", memberId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // Posts to the same applyLoanList endpoint as applyLoanList; the added memberId field is
        // the only difference in the body.
        RetrofitUtil.getInstance().initRetrofit().applyLoanList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplyLoanListBean>(mActivity, isShow) {
                    @Override
                    protected void onSuccees(String result) throws Exception {
                        callBack.onSuccess(result);
                    }
                });
    }




}
