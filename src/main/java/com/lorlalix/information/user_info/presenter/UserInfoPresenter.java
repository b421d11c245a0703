/*
 * Requests a user's info through UserInfoModel, parses the reply with Gson into a UserInfoBean,
 * and hands it to the view only when its code is 200.
 */
package com.lorlalix.information.user_info.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.bean.UserInfoBean;
import com.lorlalix.information.user_info.contract.UserInfoContract;
import com.lorlalix.information.user_info.model.UserInfoModel;
import com.lorlalix.information.utils.LogUtils;

public class UserInfoPresenter implements UserInfoContract.Presenter {

    private UserInfoModel mUserInfoModel;
    private UserInfoContract.View mView;

    public UserInfoPresenter(Activity activity, UserInfoContract.View view) {
        mView = view;
        mUserInfoModel = new UserInfoModel(activity);
    }

    @Override
    public void userInfo(String id) {
        mUserInfoModel.userInfo(id, new UserInfoContract.IUserInfoCallBack() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.i("用户信息：" + msg);
                UserInfoBean userInfoBean = new Gson().fromJson(msg, UserInfoBean.class);
                // Any code other than 200 ends here with no toast and no view call. For example, a
                // reply with code 401 produces only the log line.
                if (200 == userInfoBean.getCode()) {
                    mView.userInfoSuccess(userInfoBean);
                }
            }
        });
    }
}
