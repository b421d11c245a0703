/*
 * Defines the user-info fetch: the Model posts an id and returns raw JSON through
 * IUserInfoCallBack, the Presenter drives it, and the View receives a UserInfoBean.
 */
package com.lorlalix.information.user_info.contract;

import com.lorlalix.information.bean.UserInfoBean;

public interface UserInfoContract {
    interface Model {
        void userInfo(String id, IUserInfoCallBack userInfoCallBack);
    }

    interface Presenter {
        void userInfo(String id);
    }

    interface View {
        void userInfoSuccess(UserInfoBean userInfoBean);
    }

    interface IUserInfoCallBack {
        void onSuccess(String msg);
    }
}
