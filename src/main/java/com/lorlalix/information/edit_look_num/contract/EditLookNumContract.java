/*
 * Defines the view-count edit contract: the presenter forwards an id, a type and an optional
 * message id, the model reports the raw response, and the view hears success, failure or a
 * separate no-time result.
 */
package com.lorlalix.information.edit_look_num.contract;

import com.lorlalix.information.bean.EditLookNumBean;

public interface EditLookNumContract {

    interface Presenter {

        void editLookNum(boolean showLoading, String id, int type, String msgId);

    }

    interface View {
        void onEditLookNumSuccess(EditLookNumBean editLookNumBean);

        void onEditLookNumFail(EditLookNumBean editLookNumBean);

        /**
         * Called for the dedicated no-time server result, kept apart from a general failure.
         */
        void onEditLookNumNoTime(EditLookNumBean editLookNumBean);
    }

    interface Model {
        void editLookNum(boolean showLoading, String id, int type, String msgId,
                         IEditLookNumCallBack editLookNumCallBack);
    }

    interface IEditLookNumCallBack {
        void onSuccess(String response);
    }
}
