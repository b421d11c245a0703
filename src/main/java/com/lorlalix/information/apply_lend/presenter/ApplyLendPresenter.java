/*
 * Checks the loan-offer form before handing it to ApplyLendModel. The checks run in a fixed order
 * and stop at the first failure, which shows a toast built from a string resource, and no request
 * is made. When all of them pass, the model's raw reply is parsed with Gson, a code of 200 is
 * passed to the view as success, and the server's message is toasted.
 */
package com.lorlalix.information.apply_lend.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.R;
import com.lorlalix.information.apply_lend.contract.ApplyLendContract;
import com.lorlalix.information.apply_lend.model.ApplyLendModel;
import com.lorlalix.information.bean.ApplyLendBean;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.MatchesUtils;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

public class ApplyLendPresenter implements ApplyLendContract.Presenter{

    private ApplyLendContract.View mView;
    private Activity mActivity;
    private ApplyLendModel mApplyLendModel ;

    public ApplyLendPresenter(Activity activity, ApplyLendContract.View view) {
        mActivity = activity;
        mView = view;
        mApplyLendModel = new ApplyLendModel(mActivity);
    }

    @Override
    public void applyLend(String lenderId, String name, String cityId, String cycle, String rates, String ratestype, int lendType, String phoneNum, boolean credit, boolean record, boolean carded, boolean familyRegister, boolean certificates, boolean drivingPermit, boolean workProof, boolean property, boolean spareHouse, boolean marriage, boolean other, String mark, String minLend, String maxLend) {
        // Order matters: city id, then name presence and format, then the maximum amount, so the
        // user sees one message per attempt.
        if (StringUtils.isEmpty(cityId)){
            ToastUtils.showToast(mActivity.getString(R.string.get_cityid_fail));
        } else if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_name));
        } else if (!MatchesUtils.isLegalName(name)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_name_err));
        } else if (StringUtils.isEmpty(maxLend) || Integer.parseInt(maxLend) == 0) {
            ToastUtils.showToast(mActivity.getString(R.string.input_bussiness_money));
        } else {
            // An empty minimum becomes "0", and that "0" is what the model sends. For example, min
            // "" with max "5000" passes with minLend 0, while min "8000" with max "5000" is
            // rejected and returns before the later checks.
            if (StringUtils.isEmpty(minLend)) {
                minLend = "0";
            }
            if (Integer.parseInt(minLend) > Integer.parseInt(maxLend)){
                ToastUtils.showToast(mActivity.getString(R.string.input_bussiness_money_err));
                return;
            }
            // Cycle, rate and phone are checked only after the amounts; the rate is checked for
            // presence only, so the model's Double.parseDouble receives whatever text was typed.
            if (StringUtils.isEmpty(cycle)) {
                ToastUtils.showToast(mActivity.getString(R.string.input_bussiness_period));
            } else if (StringUtils.isEmpty(rates)) {
                ToastUtils.showToast(mActivity.getString(R.string.input_bussiness_rate));
            } else if (StringUtils.isEmpty(phoneNum)) {
                ToastUtils.showToast(mActivity.getString(R.string.input_tel));
            } else if (!MatchesUtils.isTelPhoneNumber(phoneNum)) {
                ToastUtils.showToast(mActivity.getString(R.string.input_tel_err));
            } else {
                mApplyLendModel.applyLend(lenderId, name, cityId, cycle, rates, ratestype, lendType, phoneNum, credit, record, carded, familyRegister, certificates, drivingPermit, workProof, property, spareHouse, marriage, other, mark, minLend, maxLend, result -> {
                    LogUtils.i("申请放贷：" + result);
                    Gson gson = new Gson();
                    ApplyLendBean applyLendBean = gson.fromJson(result, ApplyLendBean.class);
                    if (200 == applyLendBean.getCode()){
                        mView.applyLendSuccess(applyLendBean);
                    }
                    // This toast is shown for success and failure codes alike.
                    ToastUtils.showToast(applyLendBean.getMsg());
                });
            }
        }
    }
}
