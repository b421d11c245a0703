/*
 * Declares the lending application's roles and callback. The presenter takes the form's fields,
 * the model takes the same fields plus an IApplyLendCallBack, and the view is handed an
 * ApplyLendBean once the request has succeeded. The callback carries the reply as a raw string, so
 * turning it into a bean is left to whoever implements the presenter.
 */
package com.lorlalix.information.apply_lend.contract;

import com.lorlalix.information.bean.ApplyLendBean;

/**
 * Ties the lending application view, presenter and model together.
 */
public interface ApplyLendContract {
    interface View {
        void applyLendSuccess(ApplyLendBean applyLendBean);
    }

    interface Presenter {
        void applyLend(String lenderId, String name, String cityId, String cycle, String rates, String ratestype, int lendType, String phoneNum, boolean credit, boolean record, boolean carded, boolean familyRegister, boolean certificates, boolean drivingPermit, boolean workProof, boolean property, boolean spareHouse, boolean marriage, boolean other, String mark, String minLend, String maxLend);
    }

    interface Model {
        /**
         * Same parameters in the same order as Presenter.applyLend, so a presenter can forward its
         * arguments unchanged and add only the callback; here the document flags are booleans.
         */
        void applyLend(String lenderId, String name, String cityId, String cycle, String rates, String ratestype, int lendType, String phoneNum, boolean credit, boolean record, boolean carded, boolean familyRegister, boolean certificates, boolean drivingPermit, boolean workProof, boolean property, boolean spareHouse, boolean marriage, boolean other, String mark, String minLend, String maxLend, IApplyLendCallBack callBack);
    }

    interface IApplyLendCallBack {
        /**
         * Receives the server's reply as text; only a success path is declared on this interface.
         */
        void onSuccess(String result);
    }
}
