/*
 * Covers two profile edits, nickname and head image. They share one View callback and one raw-JSON
 * callback type, so the view receives the same UserInfoEditBean type whichever edit finished.
 */
package com.lorlalix.information.user_info_edit.contract;

import com.lorlalix.information.bean.UserInfoEditBean;

public interface UserInfoEditContract {
    interface Model {
        void userInfoNickEdit(String id, String nickName, IUserInfoEditCallBack userInfoEditCallBack);

        void userInfoHeadEdit(String id, String headImg, IUserInfoEditCallBack userInfoEditCallBack);
    }

    interface Presenter {
        void userInfoNickEdit(String id, String nickName);

        void userInfoHeadEdit(String id, String headImg);
    }

    interface View {
        void userInfoEditSuccess(UserInfoEditBean userInfoEditBean);
    }

    interface IUserInfoEditCallBack {
        void onSuccess(String msg);
    }
}
