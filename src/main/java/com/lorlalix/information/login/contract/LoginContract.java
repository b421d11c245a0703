/*
 * Defines the login roles: the presenter validates and forwards the credentials, and the model
 * sends them and returns the raw JSON through the callback.
 */
package com.lorlalix.information.login.contract;

import com.lorlalix.information.bean.LoginBean;

public interface LoginContract {

    interface View {
        void loginSuccess(LoginBean bean);

    }

    interface Presenter {
        void login(String phoneNum, String code);

    }

    interface Model {
        void login(String phoneNum, String code, ILoginCallBack callBack);

    }

    interface ILoginCallBack {
        void onSuccess(String json);

    }

}
