/*
 * Starts nickname or head-image edits through UserInfoEditModel and parses each JSON reply into a
 * UserInfoEditBean. Code-200 results go to the single view callback, and the server message is
 * toasted.
 */
package com.lorlalix.information.user_info_edit.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.bean.UserInfoEditBean;
import com.lorlalix.information.user_info_edit.contract.UserInfoEditContract;
import com.lorlalix.information.user_info_edit.model.UserInfoEditModel;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.ToastUtils;

public class UserInfoEditPresenter implements UserInfoEditContract.Presenter {

    private UserInfoEditModel mUserInfoEditModel;
    private UserInfoEditContract.View mView;

    /**
     * The activity is only passed on to the model; the presenter itself keeps just the view.
     */
    public UserInfoEditPresenter(Activity activity, UserInfoEditContract.View view) {
        mView = view;
        mUserInfoEditModel = new UserInfoEditModel(activity);
    }

    @Override
    public void userInfoNickEdit(String id, String nickName) {
        mUserInfoEditModel.userInfoNickEdit(id, nickName, new UserInfoEditContract.IUserInfoEditCallBack() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.i("修改昵称：" + msg);
                UserInfoEditBean userInfoEditBean = new Gson().fromJson(msg, UserInfoEditBean.class);
                // A code of 200 calls the view. The toast runs for every reply, so a failure such
                // as code 500 shows only the server's msg.
                if (200 == userInfoEditBean.getCode()) {
                    mView.userInfoEditSuccess(userInfoEditBean);
                }
                ToastUtils.showToast(userInfoEditBean.getMsg());
            }
        });
    }

    @Override
    public void userInfoHeadEdit(String id, String headImg) {
        mUserInfoEditModel.userInfoHeadEdit(id, headImg, new UserInfoEditContract.IUserInfoEditCallBack() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.i("修改头像：" + msg);
                UserInfoEditBean userInfoEditBean = new Gson().fromJson(msg, UserInfoEditBean.class);
                // userInfoEditSuccess is shared with the nickname edit, so the view gets no
                // separate signal telling it which edit succeeded.
                if (200 == userInfoEditBean.getCode()) {
                    mView.userInfoEditSuccess(userInfoEditBean);
                }
                ToastUtils.showToast(userInfoEditBean.getMsg());
            }
        });
    }
}
