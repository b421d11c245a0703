/*
 * Checks the region id, asks the model for either all loans or the member's loans, and parses the
 * returned JSON string into an ApplyLoanListBean with Gson. Only a response whose code is 200
 * reaches the view. Both methods report through the same applyLoanListSuccess call, so the view
 * gets no sign of which list arrived.
 */
package com.lorlalix.information.apply_loan_list.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.R;
import com.lorlalix.information.apply_loan_list.contract.ApplyLoanListContract;
import com.lorlalix.information.apply_loan_list.model.ApplyLoanListModel;
import com.lorlalix.information.bean.ApplyLoanListBean;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

public class ApplyLoanListPresenter implements ApplyLoanListContract.Presenter {
    private Activity mActivity;
    private ApplyLoanListContract.View mView;
    private ApplyLoanListModel mApplyLoanListModel;

    public ApplyLoanListPresenter(Activity mActivity, ApplyLoanListContract.View mView) {
        this.mActivity = mActivity;
        this.mView = mView;
        mApplyLoanListModel = new ApplyLoanListModel(mActivity);
    }

    @Override
    public void applyLoanList(boolean isShow, String regionId, int loanType) {
        // An empty region id stops the request here with a toast; no request or progress dialog
        // follows.
        if (StringUtils.isEmpty(regionId)) {
            ToastUtils.showToast(mActivity.getString(R.string.get_cityid_fail));
            return;
        }

        mApplyLoanListModel.applyLoanList(isShow, regionId, loanType, result -> {
            LogUtils.i("全部贷款：" + result);
            ApplyLoanListBean bean = new Gson().fromJson(result, ApplyLoanListBean.class);
            // Any other code is dropped here: the view is not called and this presenter shows no
            // message.
            if (200 == bean.getCode()) {
                mView.applyLoanListSuccess(bean);
            }
        });
    }

    @Override
    public void myApplyLoanList(boolean isShow, String regionId, int loanType, String memberId) {
        if (StringUtils.isEmpty(regionId)) {
            ToastUtils.showToast(mActivity.getString(R.string.get_cityid_fail));
            return;
        }

        mApplyLoanListModel.myApplyLoanList(isShow, regionId, loanType, memberId, result -> {
            LogUtils.i("我的贷款：" + result);
            ApplyLoanListBean bean = new Gson().fromJson(result, ApplyLoanListBean.class);
            if (200 == bean.getCode()) {
                mView.applyLoanListSuccess(bean);
            }
        });
    }


}
