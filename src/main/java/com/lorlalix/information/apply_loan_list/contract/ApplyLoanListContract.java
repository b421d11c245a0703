/*
 * Declares the contract between a loan-list view, its presenter and its network model: the
 * presenter calls the model with a callback that receives the raw response string, then parses it
 * and hands a bean to the view.
 */
package com.lorlalix.information.apply_loan_list.contract;

import com.lorlalix.information.bean.ApplyLoanListBean;

public interface ApplyLoanListContract {

    interface View {
        /**
         * 获取贷款列表成功
         */
        void applyLoanListSuccess(ApplyLoanListBean bean);
    }

    /**
     * presenter层接口
     */
    interface Presenter {

        void applyLoanList(boolean isShow, String regionId, int loanType);
        /**
         * Same inputs as applyLoanList, plus memberId, which the model adds to the request body.
         */
        void myApplyLoanList(boolean isShow, String regionId, int loanType, String memberId);
    }

    /**
     * 请求数据回调
     */
    interface IApplyLoanListCallBack {
        void onSuccess(String result);
    }

    /**
     * model层接口
     */
    interface Model {
        /*获取贷款列表*/
        void applyLoanList(boolean isShow, String regionId, int loanType, IApplyLoanListCallBack callBack);
        void myApplyLoanList(boolean isShow, String regionId, int loanType, String memberId, IApplyLoanListCallBack callBack);
    }
}
