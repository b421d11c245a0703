/*
 * Parses the edit-count response into an EditLookNumBean and picks the view callback by its code:
 * 200 for success, 1501 for the no-time case, anything else for failure.
 */
package com.lorlalix.information.edit_look_num.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.bean.EditLookNumBean;
import com.lorlalix.information.edit_look_num.contract.EditLookNumContract;
import com.lorlalix.information.edit_look_num.model.EditLookNumModel;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.ToastUtils;

public class EditLookNumPresenter implements EditLookNumContract.Presenter {

    private EditLookNumContract.View mView;

    private EditLookNumModel mEditLookNumModel;

    public EditLookNumPresenter(Activity activity, EditLookNumContract.View view) {
        mView = view;
        mEditLookNumModel = new EditLookNumModel(activity);
    }

    @Override
    public void editLookNum(boolean showLoading, String id, int type, String msgId) {
        // No local validation happens here; every call goes straight to the model.
        mEditLookNumModel.editLookNum(showLoading, id, type, msgId, responseString -> {
            LogUtils.i("编辑次数：" + responseString);
            EditLookNumBean editLookNumBean = new Gson().fromJson(responseString, EditLookNumBean.class);
            if (200 == editLookNumBean.getCode()) {
                mView.onEditLookNumSuccess(editLookNumBean);
            } else if (1501 == editLookNumBean.getCode()){
                mView.onEditLookNumNoTime(editLookNumBean);
                // Only the 1501 branch toasts the server message; success and other failures show
                // nothing from this presenter.
                ToastUtils.showToast(editLookNumBean.getMsg());
            }else {
                mView.onEditLookNumFail(editLookNumBean);
            }
        });
    }
}
