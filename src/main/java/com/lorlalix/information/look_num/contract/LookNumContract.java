/*
 * Defines the roles for looking up a point count by id, with a showLoading flag that the presenter
 * passes unchanged to the model.
 */
package com.lorlalix.information.look_num.contract;

import com.lorlalix.information.bean.LookNumBean;

public interface LookNumContract {

    interface View {
        void lookNumSuccess(LookNumBean bean);
    }

    interface Presenter {
        void lookNum(boolean showLoading,String id);
    }

    interface Model {
        void lookNum(boolean showLoading,String id, ILookNumCallBack callBack);
    }

    interface ILookNumCallBack {
        void onSuccess(String json);
    }

}
