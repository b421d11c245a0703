package com.lorlalix.information.apply_lend_list.contract;

import com.lorlalix.information.bean.ApplyLendListBean;

public interface ApplyLendListContract {
    interface Model{
        /**
         * The list query string is named data here but type in the Presenter.
         */
        void applyLendList(boolean showDialog, String data, int page, IApplyLendListCallBack callBack);
        /**
         * Same callback as applyLendList, narrowed to one user by userId.
         */
        void myApplyLendList(boolean showDialog, String type, int page, String userId, IApplyLendListCallBack callBack);
    }
    interface View{
        void applylendListSuccess(ApplyLendListBean applyLendListBean);
    }

    interface Presenter{
        void applyLendList(boolean showDialog, String type, int page);
        /**
         * showDialog is passed through to the model with page and type, so callers control the
         * loading indicator.
         */
        void myApplyLendList(boolean showDialog, String type, int page,String userId);
    }

    interface IApplyLendListCallBack{
        void onSuccess(String result);
    }
}
