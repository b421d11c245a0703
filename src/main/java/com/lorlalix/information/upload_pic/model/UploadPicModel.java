/*
 * Uploads a local image as a single multipart part on the io scheduler and hands the raw JSON
 * reply to the caller's callback on the main thread.
 */
package com.lorlalix.information.upload_pic.model;

import android.app.Activity;

import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.UploadPicBean;
import com.lorlalix.information.net.RetrofitUtil;
import com.lorlalix.information.upload_pic.contract.UploadPicContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadPicModel implements UploadPicContract.Model {

    private Activity mActivity;

    public UploadPicModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void uploadPic(boolean isProgressShow, String imageFile, UploadPicContract.IUploadPicCallBack uploadPicCallBack) {//imagefile：图片路径
        // imageFile is a path, and the file's own name becomes the part's filename. For example,
        // /sdcard/a.jpg uploads as a.jpg under the literal form field name "file$i".
        File file = new File(imageFile);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part headImageFile = MultipartBody.Part.createFormData("file$i", file.getName(), imageBody);
        RetrofitUtil.getInstance().initRetrofit().uploadImage(headImageFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UploadPicBean>(mActivity, isProgressShow) {
                    @Override
                    protected void onSuccees(String json) {
                        uploadPicCallBack.onSuccess(json);
                    }
                });
    }
}
