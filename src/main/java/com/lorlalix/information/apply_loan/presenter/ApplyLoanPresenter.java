/*
 * Validates the loan application form and, only when every check passes, sends it through
 * ApplyLoanModel and reports the reply. The checks run in a fixed order and stop at the first
 * failure, showing one toast for that problem, so the user sees a single message per attempt. The
 * house fields are checked only for loan type 1. Each reply is parsed into an ApplyLoanBean; the
 * view is told on code 200, and the bean's message is shown either way.
 */
package com.lorlalix.information.apply_loan.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.R;
import com.lorlalix.information.apply_loan.contract.ApplyLoanContract;
import com.lorlalix.information.apply_loan.model.ApplyLoanModel;
import com.lorlalix.information.bean.ApplyLoanBean;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.MatchesUtils;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

/**
 * 申请贷款
 */
public class ApplyLoanPresenter implements ApplyLoanContract.Presenter{

    private Activity mActivity;
    private ApplyLoanContract.View mView;
    private ApplyLoanModel mApplyLoanModel;

    public ApplyLoanPresenter(Activity activity,
                              ApplyLoanContract.View view) {
        this.mActivity = activity;
        this.mView = view;
        mApplyLoanModel = new ApplyLoanModel(mActivity);
    }

    /**
     * 申请贷款
     * @param memberId
     * @param name
     * @param age
     * @param sex
     * @param loanType
     * @param phoneNum
     * @param minAmount
     * @param maxAmount
     * @param cycle
     * @param credit
     * @param record
     * @param carded
     * @param marriage
     * @param workProof
     * @param familyRegister
     * @param property
     * @param certificates
     * @param drivingPermit
     * @param drivingLicense
     * @param insurance
     * @param spareHouse
     * @param assetsSurvey
     * @param neighbourhood
     * @param indoor
     * @param other
     * @param regionId
     * @param mark
     * @param idCard
     * @param houseHold
     * @param houseName
     * @param houseArea
     * @param houseTime
     * @param houseType
     */
    @Override
    public void applyLoan(String memberId, String name,
                          String age, String sex,
                          int loanType, String phoneNum,
                          String minAmount,
                          String maxAmount, String cycle,
                          String credit, String record,
                          String carded, String marriage,
                          String workProof, String familyRegister,
                          String property, String certificates,
                          String drivingPermit, String drivingLicense,
                          String insurance, String spareHouse,
                          String assetsSurvey, String neighbourhood,
                          String indoor, String other, String regionId,
                          String mark, String idCard, String houseHold,
                          String houseName, String houseArea,
                          String houseTime, String houseType) {

        // regionId is checked first, with the city-id message, because the model parses it as an
        // integer.
        if(StringUtils.isEmpty(regionId)){
            ToastUtils.showToast(mActivity.getString(R.string.get_cityid_fail));
            return;
        }
        if(StringUtils.isEmpty(name)){
            ToastUtils.showToast(mActivity.getString(R.string.input_name));
            return;
        }
        if(!MatchesUtils.isLegalName(name)){
            ToastUtils.showToast(mActivity.getString(R.string.input_name_err));
            return;
        }
        // A value equal to the select_age prompt string counts as not chosen, the same as empty;
        // sex below is checked the same way against select_sex.
        if(StringUtils.isEmpty(age)||age.equals(mActivity.getString(R.string.select_age))){
            ToastUtils.showToast(mActivity.getString(R.string.select_age));
            return;
        }
        if(StringUtils.isEmpty(sex)||sex.equals(mActivity.getString(R.string.select_sex))){
            ToastUtils.showToast(mActivity.getString(R.string.select_sex));
            return;
        }
        if(StringUtils.isEmpty(cycle)){
            ToastUtils.showToast(mActivity.getString(R.string.input_apply_period));
            return;
        }
        // The amount rules, traced in order: min "10" with an empty max fails here; both empty
        // fails at the next check; min "60" with max "50" fails at the comparison. Min empty with
        // max "50" passes all three, because the comparison runs only when min is set.
        if(!StringUtils.isEmpty(minAmount)&&
                StringUtils.isEmpty(maxAmount)){
            ToastUtils.showToast(mActivity.getString(R.string.input_apply_money_err));
            return;
        }
        if(StringUtils.isEmpty(minAmount)&&
                StringUtils.isEmpty(maxAmount)){
            ToastUtils.showToast(mActivity.getString(R.string.input_apply_money));
            return;
        }
        // Both values reach Integer.parseInt here, so non-numeric text throws
        // NumberFormatException instead of showing a toast. maxAmount is known to be non-empty,
        // because the first amount rule has already returned otherwise.
        if(!StringUtils.isEmpty(minAmount)&&
                Integer.parseInt(minAmount)>Integer.parseInt(maxAmount)){
            ToastUtils.showToast(mActivity.getString(R.string.input_apply_money_err));
            return;
        }
        // Each field is checked for emptiness before its format check, so an empty value gets the
        // input prompt and not the format error.
        if(StringUtils.isEmpty(idCard)){
            ToastUtils.showToast(mActivity.getString(R.string.input_idcard));
            return;
        }
        if(!MatchesUtils.isLegalId(idCard)){
            ToastUtils.showToast(mActivity.getString(R.string.input_idcard_err));
            return;
        }
        if(StringUtils.isEmpty(houseHold)){
            ToastUtils.showToast(mActivity.getString(R.string.input_house_regist));
            return;
        }
        // The household name must pass the same name rule as the applicant's name.
        if(!MatchesUtils.isLegalName(houseHold)){
            ToastUtils.showToast(mActivity.getString(R.string.input_house_hold_err));
            return;
        }
        if(StringUtils.isEmpty(phoneNum)){
            ToastUtils.showToast(mActivity.getString(R.string.input_tel));
            return;
        }
        if(!MatchesUtils.isTelPhoneNumber(phoneNum)){
            ToastUtils.showToast(mActivity.getString(R.string.input_tel_err));
            return;
        }
        // Only loan type 1 requires the house name, area, time and type; for other types these
        // values are passed on unchecked.
        if(loanType==1){
            if(StringUtils.isEmpty(houseName)){
                ToastUtils.showToast(mActivity.getString(R.string.input_house_name));
                return;
            }
            if(!MatchesUtils.isLegalName(houseName)){
                ToastUtils.showToast(mActivity.getString(R.string.input_house_name_err));
                return;
            }
            if(StringUtils.isEmpty(houseArea)){
                ToastUtils.showToast(mActivity.getString(R.string.input_house_area));
                return;
            }
            if(StringUtils.isEmpty(houseTime)){
                ToastUtils.showToast(mActivity.getString(R.string.input_house_time));
                return;
            }
            // As with age and sex, the select_house_type prompt string counts as no choice.
            if(StringUtils.isEmpty(houseType)||houseType.equals(mActivity.getString(R.string.select_house_type))){
                ToastUtils.showToast(mActivity.getString(R.string.select_house_type));
                return;
            }
        }
        // Arguments reach the model in the same order as this method's parameters, so adding a
        // field means changing both signatures in step.
        mApplyLoanModel.applyLoan(memberId, name, age,
                sex, loanType, phoneNum, minAmount, maxAmount,
                cycle, credit, record, carded, marriage,
                workProof, familyRegister, property, certificates,
                drivingPermit, drivingLicense, insurance, spareHouse,
                assetsSurvey, neighbourhood, indoor, other, regionId,
                mark, idCard, houseHold, houseName, houseArea,
                houseTime, houseType, new ApplyLoanContract.IApplyLoanCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i("申请贷款："+result);

                        ApplyLoanBean bean = new Gson().fromJson(result,ApplyLoanBean.class);

                        // Only code 200 calls applyLoanSuccess on the view.
                        if (200 == bean.getCode()) {
                            mView.applyLoanSuccess(bean);
                        }

                        // This toast runs for every reply that reaches onSuccess, whatever its
                        // code, so the user always sees the bean's msg text, including the reason
                        // a non-200 reply was refused.
                        ToastUtils.showToast(bean.getMsg());
                    }
                });
    }

}
