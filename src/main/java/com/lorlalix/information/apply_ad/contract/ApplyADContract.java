/*
 * Declares the roles for submitting an ad application: the presenter takes the form fields, the
 * model sends them and returns the raw response string through IApplyADCallBack, and the view
 * receives the parsed ApplyADBean.
 */
package com.lorlalix.information.apply_ad.contract;

import com.lorlalix.information.bean.ApplyADBean;

public interface ApplyADContract {
    interface View{
        void applyADSuccess(ApplyADBean applyADBean);
    }

    interface Presenter{
        void applyAD(String advertId, String applyName, String applyPhone, String remark);
    }

    interface Model{
        void applyAD(String advertId, String applyName, String applyPhone, String remark,IApplyADCallBack callBack);
    }

    interface IApplyADCallBack{
        void onSuccess(String result);
    }
}
