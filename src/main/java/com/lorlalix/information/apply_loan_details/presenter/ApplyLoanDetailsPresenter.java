/*
 * Joins model and view: it asks the model for details by id, parses the returned JSON text into an
 * ApplyLoanDetailsBean with Gson, and forwards the bean to the view only when its code is 200.
 */
package com.lorlalix.information.apply_loan_details.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.apply_loan_details.contract.ApplyLoanDetailsContract;
import com.lorlalix.information.apply_loan_details.model.ApplyLoanDetailsModel;
import com.lorlalix.information.bean.ApplyLoanDetailsBean;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.ToastUtils;

/**
 * @Describe：申请贷款详情Presenter
 */
public class ApplyLoanDetailsPresenter implements ApplyLoanDetailsContract.Presenter {
    private ApplyLoanDetailsContract.View mView;
    private ApplyLoanDetailsModel mApplyLoanDetailsModel;

    public ApplyLoanDetailsPresenter(Activity activity, ApplyLoanDetailsContract.View view) {
        mView = view;
        // Each presenter owns its own model, built with the same activity it was given.
        mApplyLoanDetailsModel = new ApplyLoanDetailsModel(activity);
    }

    @Override
    public void applyLoanDetails(String id) {
        mApplyLoanDetailsModel.applyLoanDetails(id, data -> {
            LogUtils.i("申贷详情：" + data);
            ApplyLoanDetailsBean applyLoanDetailsBean = new Gson().fromJson(data, ApplyLoanDetailsBean.class);
            if (200 == applyLoanDetailsBean.getCode()) {
                mView.applyLoanDetails(applyLoanDetailsBean);
            }
            // The server's message is toasted on every parsed response, whether or not the code
            // was 200, so non-200 replies still reach the user.
            ToastUtils.showToast(applyLoanDetailsBean.getMsg());
        });
    }
}
