package com.lorlalix.information.publish_list.contract;

import com.lorlalix.information.bean.PublishListBean;

/**
 * Ties the publish feed's view, presenter and model together.
 */
public interface PublishListContract {
    interface View {
        /**
         * Called only when the reply's code is 200; any other code shows a toast instead.
         */
        void publishListSuccess(PublishListBean publishListBean);
    }

    interface Presenter {
        /**
         * @param showDialog 是否显示dialog
         */
        void publishList(boolean showDialog);
    }

    interface Model {
        /**
         * showDialog is handed to the request's BaseObserver; callBack gets the raw reply JSON.
         */
        void publishList(boolean showDialog, IPublishListCallBack callBack);
    }

    /**
     * Gets the raw response JSON string, which the presenter parses.
     */
    interface IPublishListCallBack {
        void onSuccess(String result);
    }
}
