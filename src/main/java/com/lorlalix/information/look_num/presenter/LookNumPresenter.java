/*
 * Forwards a point-count lookup to the LookNumModel created in the constructor and parses the
 * returned JSON with Gson into a LookNumBean. Only a code of 200 reaches the view.
 */
package com.lorlalix.information.look_num.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.bean.LookNumBean;
import com.lorlalix.information.look_num.contract.LookNumContract;
import com.lorlalix.information.look_num.model.LookNumModel;
import com.lorlalix.information.utils.LogUtils;

public class LookNumPresenter implements LookNumContract.Presenter {

    private LookNumContract.View mView;
    private LookNumModel mLookNumModel;

    public LookNumPresenter(Activity activity, LookNumContract.View view) {
        this.mView = view;
        mLookNumModel = new LookNumModel(activity);
    }

    /**
     * 查看点数
     */
    @Override
    public void lookNum(boolean showLoading, String id) {
        mLookNumModel.lookNum(showLoading, id, json -> {
            LogUtils.i("查看点数：" + json);
            LookNumBean bean = new Gson().fromJson(json, LookNumBean.class);
            // For example, a response with code 500 is logged above but produces no view call and
            // no toast.
            if (200 == bean.getCode()) {
                mView.lookNumSuccess(bean);
            }
        });
    }

}
