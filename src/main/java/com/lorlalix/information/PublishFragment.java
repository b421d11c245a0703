/*
 * Shows the list of published entries in a pull-to-refresh list and lets the user start a new
 * lending or loan application. initData creates a presenter. The presenter's publishListSuccess
 * callback refills the one list instance that the adapter holds. doBusiness, pull-to-refresh and a
 * returning child screen all ask the presenter to reload. Tapping either type icon opens a pop-up
 * of three choices, and each choice starts ApplyLendActivity or ApplyLoanActivity with a type of
 * 1, 2 or 3. initView must run before initData, and initData before doBusiness, because each uses
 * fields the earlier one set.
 */
package com.lorlalix.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorlalix.information.adapter.PublishListAdapter;
import com.lorlalix.information.apply_lend.view.ApplyLendActivity;
import com.lorlalix.information.apply_loan.view.ApplyLoanActivity;
import com.lorlalix.information.base.BaseFragment;
import com.lorlalix.information.bean.PublishListBean;
import com.lorlalix.information.publish_list.contract.PublishListContract;
import com.lorlalix.information.publish_list.presenter.PublishListPresenter;
import com.lorlalix.information.utils.PopupWindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @describe: 信息发布
 */

public class PublishFragment extends BaseFragment implements PublishListContract.View {

    private ImageView mImgPublishBusinessType;
    private ImageView mImgPublishApplyType;
    private RecyclerView mRecycleViewPublish;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Host activity, assigned in initData only when the fragment is attached; otherwise it stays
     * null and null is what the presenter and layout manager receive.
     */
    private Activity mActivity;
    private PublishListPresenter mPublishListPresenter;
    private PublishListAdapter mPublishListAdapter;
    /**
     * Backing list shared by reference with the adapter. It is assigned once in initData and
     * afterwards only cleared and refilled, so the adapter always reads the current rows.
     */
    private List<PublishListBean.DataBean> mDataBeans;

    @Override
    public int bindLayout() {
        return R.layout.fragment_publish;
    }

    @Override
    public void initView(View view) {
        mImgPublishBusinessType = view.findViewById(R.id.img_publish_business_type);
        mImgPublishApplyType = view.findViewById(R.id.img_publish_apply_type);
        mRecycleViewPublish = view.findViewById(R.id.recycleView_publish);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        if (getActivity() != null) {
            mActivity = getActivity();
        }
        // The fragment passes itself as the view, so list results come back through
        // publishListSuccess.
        mPublishListPresenter = new PublishListPresenter(mActivity, this);
        //发布列表
        mDataBeans = new ArrayList<>();
        mPublishListAdapter = new PublishListAdapter(mDataBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecycleViewPublish.setLayoutManager(linearLayoutManager);
        mRecycleViewPublish.setAdapter(mPublishListAdapter);

        //下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPublishListPresenter.publishList(false));
        //禁止加载更多
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void setListener() {
        // Registers the fragment itself as the click listener for both icons; widgetClick tells
        // them apart by view id.
        mImgPublishBusinessType.setOnClickListener(this);
        mImgPublishApplyType.setOnClickListener(this);
    }

    /**
     * Builds a fresh pop-up and bundle on every tap, then wires the three choices to the screen
     * that matches the tapped icon. Example: tapping the business icon and then the car choice
     * puts type 2 in the bundle and starts ApplyLendActivity with request code 100. The apply icon
     * would start ApplyLoanActivity instead.
     */
    @Override
    public void widgetClick(View v) {
        // The three choice listeners share one bundle, and each writes the same "type" key, so
        // only the tapped choice's value is sent.
        Bundle bundle = new Bundle();
        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_type, null);
        TextView tvHouse = pop.findViewById(R.id.tv_pop_select_type_house);
        TextView tvCar = pop.findViewById(R.id.tv_pop_select_type_car);
        TextView tvCredit = pop.findViewById(R.id.tv_pop_select_type_credit);
        PopupWindow popupWindow = PopupWindowUtils.getPop(getActivity(), pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (v.getId()) {
            case R.id.img_publish_business_type:
                tvHouse.setOnClickListener(v1 -> {
                    // The pop-up is closed before the next screen starts, so it is gone when the
                    // user comes back.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    bundle.putInt("type", 1);
                    startActivityForResult(ApplyLendActivity.class, bundle, 100);
                });
                tvCar.setOnClickListener(v12 -> {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    bundle.putInt("type", 2);
                    startActivityForResult(ApplyLendActivity.class, bundle, 100);
                });
                tvCredit.setOnClickListener(v13 -> {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    bundle.putInt("type", 3);
                    startActivityForResult(ApplyLendActivity.class, bundle, 100);
                });
                // Shown only after all three listeners are set. The 30, 30 offsets, in pixels,
                // move it right and down from the bottom-left corner of the icon.
                popupWindow.showAsDropDown(mImgPublishBusinessType, 30, 30);
                break;
            case R.id.img_publish_apply_type:
                tvHouse.setOnClickListener(v1 -> {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    bundle.putInt("type", 1);
                    startActivityForResult(ApplyLoanActivity.class, bundle, 100);
                });
                tvCar.setOnClickListener(v12 -> {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    bundle.putInt("type", 2);
                    startActivityForResult(ApplyLoanActivity.class, bundle, 100);
                });
                tvCredit.setOnClickListener(v13 -> {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    bundle.putInt("type", 3);
                    startActivityForResult(ApplyLoanActivity.class, bundle, 100);
                });
                popupWindow.showAsDropDown(mImgPublishApplyType, 30, 30);
                break;
        }
    }

    /**
     * First load after setup. It passes true, whereas the pull-to-refresh listener set in initData
     * passes false.
     */
    @Override
    public void doBusiness(Context mContext) {
        //发布列表
        mPublishListPresenter.publishList(true);
    }

    /**
     * Replaces the whole list with the server's data, then notifies the adapter. This runs for the
     * first load as well as for pulls, so finishRefresh is called either way.
     */
    @Override
    public void publishListSuccess(PublishListBean publishListBean) {
        //发布列表
        List<PublishListBean.DataBean> data = publishListBean.getData();
        mDataBeans.clear();
        mDataBeans.addAll(data);
        mPublishListAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Reloads the list when a screen started from the pop-up returns, using the same true flag as
     * the first load.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == -1) {
        } else {
            mPublishListPresenter.publishList(true);
        }

    }
}
