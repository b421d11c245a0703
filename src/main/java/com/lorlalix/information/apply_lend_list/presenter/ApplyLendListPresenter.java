/*
 * Checks the city id, asks ApplyLendListModel for either the full lend list or one lender's list,
 * and turns the JSON reply into an ApplyLendListBean for the view. Both requests report through
 * the same view method, applylendListSuccess, so the view cannot tell from that call alone which
 * request answered.
 */
package com.lorlalix.information.apply_lend_list.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.R;
import com.lorlalix.information.apply_lend_list.contract.ApplyLendListContract;
import com.lorlalix.information.apply_lend_list.model.ApplyLendListModel;
import com.lorlalix.information.bean.ApplyLendListBean;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

/**
 * 放贷列表
 */
public class ApplyLendListPresenter implements ApplyLendListContract.Presenter{

    private Activity mActivity;
    private ApplyLendListContract.View mView;
    private ApplyLendListModel mApplyLendListModel;

    public ApplyLendListPresenter(Activity activity,ApplyLendListContract.View view) {
        this.mActivity = activity;
        this.mView = view;
        // The model gets this presenter's activity, which it passes on to its observers.
        mApplyLendListModel = new ApplyLendListModel(mActivity);
    }

    /**
     * 获取放贷记录
     * @param isShowLoading
     * @param cityId
     * @param lendType
     */
    @Override
    public void applyLendList(boolean isShowLoading,
                              String cityId,int lendType) {

        // An empty city id stops here with a toast and no request; otherwise the model would fail
        // when it parses the id as an integer.
        if(StringUtils.isEmpty(cityId)){
            ToastUtils.showToast(mActivity.getString(R.string.get_cityid_fail));
            return;
        }

        mApplyLendListModel.applyLendList(isShowLoading,
                cityId,lendType,
                result -> {

                    LogUtils.i("放贷列表："+result);

                    // A new Gson is built for each reply. Only code 200 reaches the view; a reply
                    // with any other code is logged above and then dropped without a message.
                    ApplyLendListBean bean = new Gson().fromJson(result,ApplyLendListBean.class);

                    if (200 == bean.getCode()) {
                        mView.applylendListSuccess(bean);
                    }
                });
    }

    /**
     * 获取我的放贷记录
     * @param isShowLoading
     * @param cityId
     * @param lendType
     * @param lenderId
     */
    @Override
    public void myApplyLendList(boolean isShowLoading,
                              String cityId,int lendType,String lenderId) {

        if(StringUtils.isEmpty(cityId)){
            ToastUtils.showToast(mActivity.getString(R.string.get_cityid_fail));
            return;
        }

        mApplyLendListModel.myApplyLendList(isShowLoading,
                cityId,lendType,lenderId,
                result -> {

                    LogUtils.i("我的放贷："+result);

                    // Same handling as the full list: replies whose code is not 200 never reach
                    // the view.
                    ApplyLendListBean bean = new Gson().fromJson(result,ApplyLendListBean.class);

                    if (200 == bean.getCode()) {
                        mView.applylendListSuccess(bean);
                    }
                });
    }
}
