/*
 * Forwards a push registration report to a JPushInfoModel, then parses the returned text with Gson
 * and tells the view only when the response code is 200. The model is created once per presenter
 * from the activity given to the constructor.
 */
package com.lorlalix.information.jpush_info.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.bean.JPushInfoBean;
import com.lorlalix.information.jpush_info.contract.JPushInfoContract;
import com.lorlalix.information.jpush_info.model.JPushInfoModel;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.StringUtils;

public class JPushInfoPresenter implements JPushInfoContract.Presenter {

    private JPushInfoContract.View mView;
    private JPushInfoModel mJPushInfoModel;

    public JPushInfoPresenter(Activity activity, JPushInfoContract.View view) {
        mView = view;
        mJPushInfoModel = new JPushInfoModel(activity);
    }

    @Override
    public void setJPushInfo(boolean isShowLoading, String id, String registrationId) {
        mJPushInfoModel.setJPushInfo(isShowLoading, id, registrationId, result -> {
            // An empty registration id discards the result after the request has already gone out,
            // so the view is not told.
            if (StringUtils.isEmpty(registrationId)) {
                return;
            }
            LogUtils.i("极光：" + result);
            JPushInfoBean jPushInfoBean = new Gson().fromJson(result, JPushInfoBean.class);
            // Any other code is dropped without telling the view.
            if (200 == jPushInfoBean.getCode()) {
                mView.jpushInfoSuccess(jPushInfoBean);
            }

        });
    }


}
