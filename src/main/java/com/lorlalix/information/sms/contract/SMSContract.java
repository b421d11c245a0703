package com.lorlalix.information.sms.contract;

import com.lorlalix.information.bean.SMSBean;

/**
 * Ties the SMS-code request's view, presenter and model together.
 */
public interface SMSContract {
    interface View {
        /**
         * Gets the reply after the presenter has parsed it.
         */
        void getSMSSuccess(SMSBean smsBean);
    }

    interface Presenter {
        void getSMS(String tel);
    }

    interface Model {
        /**
         * tel is sent under the key phoneNum; callBack gets the reply JSON unparsed.
         */
        void getSMS(String tel, ISMSCallBack callBack);
    }

    /**
     * Gets the raw response JSON string, which the presenter parses.
     */
    interface ISMSCallBack {
        void onSuccess(String msg);
    }
}
