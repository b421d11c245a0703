/*
 * Groups the detail screen's interfaces: the presenter takes an id, the model fetches by that id
 * and hands raw response text to the callback, and the view gets the parsed bean.
 */
package com.lorlalix.information.apply_loan_details.contract;

import com.lorlalix.information.bean.ApplyLoanDetailsBean;

public interface ApplyLoanDetailsContract {

    interface IApplyLoanDetailsCallBack {
        void onSuccess(String data);
    }

    interface Model {
        void applyLoanDetails(String id, IApplyLoanDetailsCallBack applyLoanDetailsCallBack);
    }

    interface View {
        void applyLoanDetails(ApplyLoanDetailsBean applyLoanDetailsBean);
    }

    interface Presenter {
        void applyLoanDetails(String id);

    }
}
