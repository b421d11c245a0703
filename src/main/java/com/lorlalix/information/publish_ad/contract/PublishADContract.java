package com.lorlalix.information.publish_ad.contract;

import com.lorlalix.information.bean.PublishADBean;

/**
 * Ties the publish-ad view, presenter and model together.
 */
public interface PublishADContract {
    interface View {
        /**
         * PublishADPresenter calls this only for code 200; the message is toasted either way.
         */
        void publishADSuccess(PublishADBean publishADBean);
    }

    interface Presenter {
        /**
         * @param houseLoad  房产贷款是否勾选, remark1 is its remark
         * @param carLoad    车产贷款是否勾选, remark2 is its remark
         * @param creditLoad 信用贷款是否勾选, remark3 is its remark
         */
        void publishAD(String memberId, String cardFrontUrl, String cardReverseUrl, String cityId, String companyName, boolean houseLoad, boolean carLoad, boolean creditLoad, String phone, String remark1, String remark2, String remark3);
    }

    interface Model {
        /**
         * The same parameters in the same order as Presenter.publishAD, with the callback last.
         * The three booleans pair with the three remarks by position.
         */
        void publishAD(String memberId, String cardFrontUrl, String cardReverseUrl, String cityId, String companyName, boolean houseLoad, boolean carLoad, boolean creditLoad, String phone, String remark1, String remark2, String remark3, IPublishADCallBack callBack);
    }

    /**
     * Gets the raw response JSON string, which the presenter parses.
     */
    interface IPublishADCallBack {
        void onSuccess(String result);
    }
}
