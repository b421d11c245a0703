/*
 * Links the ad-application view to ApplyADModel: it forwards the form values without checking
 * them, then parses the model's raw JSON reply into an ApplyADBean with Gson. A code of 200 counts
 * as success and is reported to the view; in every case a toast shows the bean's message.
 */
package com.lorlalix.information.apply_ad.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.apply_ad.contract.ApplyADContract;
import com.lorlalix.information.apply_ad.model.ApplyADModel;
import com.lorlalix.information.bean.ApplyADBean;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.ToastUtils;

public class ApplyADPresenter implements ApplyADContract.Presenter {

    private Activity mActivity;
    private ApplyADContract.View mView;
    private ApplyADModel mApplyADModel;

    public ApplyADPresenter(Activity activity, ApplyADContract.View view) {
        mActivity = activity;
        mView = view;
        mApplyADModel = new ApplyADModel(activity);
    }

    @Override
    public void applyAD(String advertId, String applyName, String applyPhone, String remark) {
        mApplyADModel.applyAD(advertId, applyName, applyPhone, remark, result -> {
            LogUtils.i("申请广告：" + result);
            Gson gson = new Gson();
            ApplyADBean applyADBean = gson.fromJson(result, ApplyADBean.class);
            if (200 == applyADBean.getCode()) {
                // The view is called before the message is replaced, so it gets the bean still
                // holding the server's message; the toast afterwards shows 已提交，正在审核 (submitted,
                // under review). Any other code toasts the server's own message.
                mView.applyADSuccess(applyADBean);
                applyADBean.setMsg("已提交，正在审核");
            }
            ToastUtils.showToast(applyADBean.getMsg());
        });
    }
}
