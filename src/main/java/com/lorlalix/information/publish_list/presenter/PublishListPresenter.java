/*
 * Asks PublishListModel for the publish feed. When the raw reply comes back on the main thread, it
 * parses the reply with Gson and sends it either to the view or to a toast.
 */
package com.lorlalix.information.publish_list.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorlalix.information.bean.PublishListBean;
import com.lorlalix.information.publish_list.contract.PublishListContract;
import com.lorlalix.information.publish_list.model.PublishListModel;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.ToastUtils;

/**
 * 发布列表
 */
public class PublishListPresenter implements PublishListContract.Presenter {

    private PublishListContract.View mView;
    private PublishListModel mPublishListModel;

    public PublishListPresenter(Activity activity, PublishListContract.View view) {
        mView = view;
        // The model gets the activity, while the view only ever receives parsed beans.
        mPublishListModel = new PublishListModel(activity);
    }

    @Override
    public void publishList(boolean showDialog) {
        mPublishListModel.publishList(showDialog, result -> {
            LogUtils.i("发布列表：" + result);
            // Parsed with Gson here, although the model builds its request with fastjson. The
            // bean's code and msg drive the branch below.
            PublishListBean publishListBean = new Gson().fromJson(result, PublishListBean.class);
            // Only code 200 reaches the view; any other code toasts the server's message.
            if (200 == publishListBean.getCode()) {
                mView.publishListSuccess(publishListBean);
            } else {
                // String.valueOf turns a missing message into the text "null" instead of passing
                // null to the toast.
                ToastUtils.showToast(String.valueOf(publishListBean.getMsg()));
            }
        });
    }
}
