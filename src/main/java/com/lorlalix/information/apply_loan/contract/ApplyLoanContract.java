/*
 * Declares the loan application's roles and callback. The presenter takes the applicant's details,
 * the model takes the same list plus an IApplyLoanCallBack, and the view receives an ApplyLoanBean
 * when the call succeeds. The model passes the reply back as a string for the presenter to parse.
 */
package com.lorlalix.information.apply_loan.contract;

import com.lorlalix.information.bean.ApplyLoanBean;

/**
 * Ties the loan application view, presenter and model together. The document flags travel as
 * the strings "true"/"false".
 */
public interface ApplyLoanContract {
    interface View {
        void applyLoanSuccess(ApplyLoanBean applyLoanBean);
    }

    interface Presenter {
        /**
         * Amounts, age and every document flag are strings, while loanType alone is an int. The
         * house fields (houseHold to houseType) come last, after idCard, so callers must keep this
         * exact order or values land in the wrong fields.
         */
        void applyLoan(String memberId, String name, String age, String sex,
                       int loanType, String phoneNum,
                       String minAmount, String maxAmount, String cycle,
                       String credit, String record, String carded,
                       String marriage, String workProof, String familyRegister,
                       String property, String certificates, String drivingPermit,
                       String drivingLicense, String insurance, String spareHouse,
                       String assetsSurvey, String neighbourhood, String indoor,
                       String other, String regionId, String mark,
                       String idCard, String houseHold, String houseName,
                       String houseArea, String houseTime, String houseType);
    }

    interface Model {
        /**
         * Mirrors Presenter.applyLoan parameter for parameter, with the callback appended last, so
         * the presenter forwards its arguments in the same order.
         */
        void applyLoan(String memberId, String name, String age, String sex,
                       int loanType, String phoneNum,
                       String minAmount, String maxAmount, String cycle,
                       String credit, String record, String carded,
                       String marriage, String workProof, String familyRegister,
                       String property, String certificates, String drivingPermit,
                       String drivingLicense, String insurance, String spareHouse,
                       String assetsSurvey, String neighbourhood, String indoor,
                       String other, String regionId, String mark,
                       String idCard, String houseHold, String houseName,
                       String houseArea, String houseTime, String houseType,
                       IApplyLoanCallBack callBack);
    }

    interface IApplyLoanCallBack {
        /**
         * Called with the raw reply text; nothing on this interface reports a failure.
         */
        void onSuccess(String result);
    }
}
