/*
 * Checks the ad form, then sends it through PublishADModel. Checks run in order (city, company
 * name, phone present, phone format), and the first failure shows a toast and stops. On reply it
 * parses the result string into a PublishADBean with Gson, notifies the view only when the code is
 * 200, and then toasts the server's message.
 */
package com.lorlalix.information.publish_ad.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.R;
import com.lorlalix.information.bean.PublishADBean;
import com.lorlalix.information.publish_ad.contract.PublishADContract;
import com.lorlalix.information.publish_ad.model.PublishADModel;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.MatchesUtils;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

/**
 * 发布广告: checks city, company name and phone in that order, toasting the first failure, then
 * sends the ad.
 */
public class PublishADPresenter implements PublishADContract.Presenter {

    /**
     * Used for string resources; the model gets the same activity.
     */
    private Activity mActivity;
    private PublishADContract.View mView;
    private PublishADModel mPublishADModel;

    public PublishADPresenter(Activity activity, PublishADContract.View view) {
        mActivity = activity;
        mView = view;
        mPublishADModel = new PublishADModel(activity);
    }

    @Override
    public void publishAD(String memberId, String cardFrontUrl, String cardReverseUrl, String cityId, String companyName, boolean houseLoad, boolean carLoad, boolean creditLoad, String phone, String remark1, String remark2, String remark3) {
        // cityId is checked first, so an empty city shows get_cityid_fail even when other fields
        // are also empty.
        if (StringUtils.isEmpty(cityId)) {
            ToastUtils.showToast(mActivity.getString(R.string.get_cityid_fail));
            return;
        }
        if (StringUtils.isEmpty(companyName)) {
            ToastUtils.showToast(mActivity.getString(R.string.publish_ad_input_company_name));
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_tel));
            return;
        }
        // Runs only after the emptiness check, so an empty phone gets input_tel rather than
        // input_tel_err.
        if (!MatchesUtils.isTelPhoneNumber(phone)) {
            ToastUtils.showToast(mActivity.getString(R.string.input_tel_err));
            return;
        }
        // The card URLs and remarks are not checked and are passed through as given.
        mPublishADModel.publishAD(memberId, cardFrontUrl, cardReverseUrl, cityId, companyName, houseLoad, carLoad, creditLoad, phone, remark1, remark2, remark3, result -> {
            LogUtils.i("发布广告：" + result);
            // Runs on the main thread, as the model observes there; a result that is not valid
            // JSON makes Gson throw here.
            PublishADBean publishADBean = new Gson().fromJson(result, PublishADBean.class);
            // Only code 200 counts as success; any other code skips publishADSuccess.
            if (200 == publishADBean.getCode()) {
                mView.publishADSuccess(publishADBean);
            }
            // The server's message is toasted whatever the code.
            ToastUtils.showToast(publishADBean.getMsg());
        });
    }
}
