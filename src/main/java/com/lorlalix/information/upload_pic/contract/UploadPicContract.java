/*
 * Splits picture upload into a Model that sends the file and returns raw JSON through
 * IUploadPicCallBack, a Presenter that drives it, and a View that receives the parsed
 * UploadPicBean.
 */
package com.lorlalix.information.upload_pic.contract;

import com.lorlalix.information.bean.UploadPicBean;

public interface UploadPicContract {
    interface Model {
        void uploadPic(boolean isProgressShow, String imageFile, IUploadPicCallBack uploadPicCallBack);
    }

    interface Presenter {
        void uploadPic(boolean isProgressShow, String imageFile);
    }

    interface View {
        void uploadPicSuccess(UploadPicBean uploadPicBean);
    }

    interface IUploadPicCallBack {
        void onSuccess(String msg);
    }
}
