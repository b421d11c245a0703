/*
 * Turns the ad-list model's raw response into an ADListBean and routes it: a code of 200 goes to
 * the view, and any other code shows the message as a toast.
 */
package com.lorlalix.information.ad_list.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.ad_list.contract.ADListContract;
import com.lorlalix.information.ad_list.model.ADListModel;
import com.lorlalix.information.bean.ADListBean;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.ToastUtils;

/**
 * 广告列表
 */

public class ADListPresenter implements ADListContract.Presenter {
    private ADListContract.View mView;
    private ADListModel mADListModel;

    public ADListPresenter(Activity mActivity, ADListContract.View view) {
        this.mView = view;
        this.mADListModel = new ADListModel(mActivity);
    }

    /**
     * 广告列表
     *
     * @param isDialog 是否显示dialog
     * @param cityId   城市id
     * @param passType 产品类型 1-房产,2-车产,3-信用,0-所有
     */
    @Override
    public void queryADList(boolean isDialog, String cityId, int passType) {
        // The lambda runs from the model's observer on the main thread, so the view and the toast
        // can be touched directly.
        mADListModel.queryADList(isDialog, cityId, passType, adListResult -> {
            LogUtils.i("广告列表：" + adListResult);
            ADListBean adListBean = new Gson().fromJson(adListResult, ADListBean.class);
            if (200 == adListBean.getCode()) {
                mView.queryADListSuccess(adListBean);
            } else {
                // A null message still produces a toast, reading "null", because String.valueOf
                // prints null that way.
                ToastUtils.showToast(String.valueOf(adListBean.getMsg()));
            }
        });
    }
}
