package com.lorlalix.information.apply_lend_list.contract;

import com.lorlalix.information.bean.ApplyLendListBean;

public interface ApplyLendListContract {
    interface Model{
        void applyLendList(boolean showDialog, String cityId, int lendType, IApplyLendListCallBack callBack);
        /**
         * Same callback as applyLendList, narrowed to one lender by lenderId.
         */
        void myApplyLendList(boolean showDialog, String cityId, int lendType, String lenderId, IApplyLendListCallBack callBack);
    }
    interface View{
        void applylendListSuccess(ApplyLendListBean applyLendListBean);
    }

    interface Presenter{
        void applyLendList(boolean showDialog, String cityId, int lendType);
        /**
         * showDialog is passed through to the model with the city and lend type, so callers
         * control the loading indicator.
         */
        void myApplyLendList(boolean showDialog, String cityId, int lendType,String lenderId);
    }

    interface IApplyLendListCallBack{
        void onSuccess(String result);
    }
}
