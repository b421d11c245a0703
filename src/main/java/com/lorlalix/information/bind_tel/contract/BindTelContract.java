/*
 * Defines the phone-binding contract: the presenter takes id, phone and code, the model posts them
 * and returns the raw response through the callback, and the view gets the parsed bean.
 */
package com.lorlalix.information.bind_tel.contract;

import com.lorlalix.information.bean.BindTelBean;

public interface BindTelContract {

    interface View {
        void bindTelSuccess(BindTelBean bindTelBean);

        void bindTelFail(BindTelBean bindTelBean);
    }

    interface Presenter {
        void bindTel(String id, String phoneNum, String code);
    }

    interface Model {
        void bindTel(String id, String phoneNum, String code, IBindTelCallBack bindTelCallBack);
    }

    interface IBindTelCallBack {
        void onSuccess(String response);
    }
}
