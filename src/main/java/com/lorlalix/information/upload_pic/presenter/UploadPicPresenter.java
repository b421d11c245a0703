/*
 * Starts an upload through UploadPicModel and parses the returned JSON into an UploadPicBean,
 * notifying the view on success and toasting the server message.
 */
package com.lorlalix.information.upload_pic.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.bean.UploadPicBean;
import com.lorlalix.information.upload_pic.contract.UploadPicContract;
import com.lorlalix.information.upload_pic.model.UploadPicModel;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.ToastUtils;

public class UploadPicPresenter implements UploadPicContract.Presenter {

    private UploadPicModel mUploadPicModel;
    private UploadPicContract.View mView;

    /**
     * Only the view is kept here; the activity is handed to the model, which passes it to
     * BaseObserver.
     */
    public UploadPicPresenter(Activity activity, UploadPicContract.View view) {
        mView = view;
        mUploadPicModel = new UploadPicModel(activity);
    }

    @Override
    public void uploadPic(boolean isProgressShow, String imageFile) {
        mUploadPicModel.uploadPic(isProgressShow, imageFile, new UploadPicContract.IUploadPicCallBack() {
            @Override
            public void onSuccess(String msg) {
                LogUtils.i("上传图片：" + msg);
                UploadPicBean uploadPicBean = new Gson().fromJson(msg, UploadPicBean.class);
                // The code is compared as the string "200", unlike the int comparisons in the
                // other presenters. A reply with code "200" reaches the view, and the msg of any
                // reply is toasted.
                if ("200".equals(uploadPicBean.getCode())) {
                    mView.uploadPicSuccess(uploadPicBean);
                }
                ToastUtils.showToast(uploadPicBean.getMsg());
            }
        });
    }
}
