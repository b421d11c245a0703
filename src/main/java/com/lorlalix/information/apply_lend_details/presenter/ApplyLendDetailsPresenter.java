/*
 * Turns the model's raw JSON into an ApplyLendDetailsBean with Gson, passes it to the view when
 * the server code is 200, and toasts the server message after every parsed response.
 */
package com.lorlalix.information.apply_lend_details.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.apply_lend_details.contract.ApplyLendDetailsContract;
import com.lorlalix.information.apply_lend_details.model.ApplyLendDetailsModel;
import com.lorlalix.information.bean.ApplyLendDetailsBean;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.ToastUtils;

public class ApplyLendDetailsPresenter implements ApplyLendDetailsContract.Presenter{
    private ApplyLendDetailsModel mApplyLendDetailsModel;
    private ApplyLendDetailsContract.View mView;

    public ApplyLendDetailsPresenter(Activity activity,ApplyLendDetailsContract.View view) {
        this.mView = view;
        // The model is built here with the same Activity, which it hands to its observer.
        mApplyLendDetailsModel = new ApplyLendDetailsModel(activity);
    }

    @Override
    public void applyLendDetails(String id) {
        mApplyLendDetailsModel.applyLendDetails(id, new ApplyLendDetailsContract.IApplyLendDetailsCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("放贷详情："+result);
                ApplyLendDetailsBean applyLendDetailsBean = new Gson().fromJson(result, ApplyLendDetailsBean.class);
                // Any code other than 200 leaves the view unchanged.
                if(200 == applyLendDetailsBean.getCode()){
                    mView.applyLendDetailsSuccess(applyLendDetailsBean);
                }
                // This runs after the code check, so the message is toasted on success and failure
                // alike.
                ToastUtils.showToast(applyLendDetailsBean.getMsg());
            }
        });
    }
}
