/*
 * Declares the push-registration upload's roles: the presenter takes a member id and a
 * registration id, the model adds a callback, and the view receives a JPushInfoBean.
 */
package com.lorlalix.information.jpush_info.contract;

import com.lorlalix.information.bean.JPushInfoBean;

/**
 * Ties the push-registration upload's view, presenter and model together.
 */
public interface JPushInfoContract {
    interface View {
        void jpushInfoSuccess(JPushInfoBean jPushInfoBean);
    }

    interface Presenter {
        /**
         * isShowLoading is passed through to the model, whose implementation decides whether a
         * loading indicator appears.
         */
        void setJPushInfo(boolean isShowLoading, String id, String registrationId);
    }

    interface Model {
        void setJPushInfo(boolean isShowLoading, String id, String registrationId, IJPushInfoCallBack callBack);
    }

    interface IJPushInfoCallBack {
        void onSuccess(String result);
    }
}
