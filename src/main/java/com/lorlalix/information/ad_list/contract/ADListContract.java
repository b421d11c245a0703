package com.lorlalix.information.ad_list.contract;

import com.lorlalix.information.bean.ADListBean;

/**
 * Each feature splits into View, Presenter and Model; the Model hands raw JSON to the callback and
 * the Presenter parses it.
 */
public interface ADListContract {
    //显示
    interface View {
        //广告列表
        void queryADListSuccess(ADListBean adListBean);

    }

    //进行操作
    interface Presenter {
        /**
         * 广告列表
         *
         * @param isDialog 是否显示dialog
         * @param cityId   城市id
         * @param passType 产品类型 1-房产,2-车产,3-信用,0-所有
         */
        void queryADList(boolean isDialog, String cityId, int passType);

    }

    //请求网络
    interface Model {
        /**
         * 广告列表
         *
         * @param isDialog     是否显示dialog
         * @param cityId       城市id
         * @param passType     产品类型 1-房产,2-车产,3-信用,0-所有
         * @param getADListResult 接口回调
         */
        void queryADList(boolean isDialog, String cityId, int passType, IADListCallBack getADListResult);
    }


    /**
     * Only success is reported; errors are handled inside BaseObserver and never reach this
     * callback.
     */
    interface IADListCallBack {
        void onSuccess(String result);
    }
}
