/*
 * Declares the roles for loading one lend detail by id: the model returns raw JSON through the
 * callback, and the view receives the parsed bean.
 */
package com.lorlalix.information.apply_lend_details.contract;

import com.lorlalix.information.bean.ApplyLendDetailsBean;

public interface ApplyLendDetailsContract {
    interface Model{
        void applyLendDetails(String id, IApplyLendDetailsCallBack callBack);
    }

    interface View{
        void applyLendDetailsSuccess(ApplyLendDetailsBean detailsBean);
    }

    interface Presenter{
        void applyLendDetails(String id);
    }

    interface IApplyLendDetailsCallBack{
        void onSuccess(String result);
    }
}
