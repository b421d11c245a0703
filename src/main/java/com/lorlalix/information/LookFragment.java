/*
 * Shows a list of loan applications or lending offers for a chosen city, and opens an entry's
 * details only after the server records a view. The first radio group sets mBussinessType (1 or 2)
 * and the second sets mType (1 to 3). These values, with mCityId, go to one of two list
 * presenters, whose success callbacks put the matching adapter into the one shared RecyclerView.
 * The city comes from saved preferences, from a location fix matched against city names parsed
 * from a bundled JSON asset, or from a picker over that same data. Tapping a row, or finishing a
 * share, calls EditLookNumPresenter with a type code. Its callbacks then open a details screen,
 * show a reward popup, or offer a share to earn more views.
 */
package com.lorlalix.information;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorlalix.information.adapter.ApplyLendListAdapter;
import com.lorlalix.information.adapter.ApplyLoanListAdapter;
import com.lorlalix.information.apply_lend_details.view.ApplyLendDetailsActivity;
import com.lorlalix.information.apply_lend_list.contract.ApplyLendListContract;
import com.lorlalix.information.apply_lend_list.presenter.ApplyLendListPresenter;
import com.lorlalix.information.apply_loan_details.view.ApplyLoanDetailsActivity;
import com.lorlalix.information.apply_loan_list.contract.ApplyLoanListContract;
import com.lorlalix.information.apply_loan_list.presenter.ApplyLoanListPresenter;
import com.lorlalix.information.base.BaseFragment;
import com.lorlalix.information.bean.ApplyLendListBean;
import com.lorlalix.information.bean.ApplyLoanListBean;
import com.lorlalix.information.bean.EditLookNumBean;
import com.lorlalix.information.edit_look_num.contract.EditLookNumContract;
import com.lorlalix.information.edit_look_num.presenter.EditLookNumPresenter;
import com.lorlalix.information.utils.DisplayUtils;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.PermissionSetDialogUtils;
import com.lorlalix.information.utils.PopupWindowUtils;
import com.lorlalix.information.utils.SPUtil;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookFragment extends BaseFragment implements EditLookNumContract.View, RadioGroup.OnCheckedChangeListener, ApplyLoanListContract.View, ApplyLendListContract.View, TencentLocationListener {

    /**
     * Sends the view-count request. Its callbacks choose what happens next by reading mLookNumType
     * and mBussinessType as they are when the reply arrives.
     */
    EditLookNumPresenter mEditLookNumPresenter;
    /**
     * Type code of the last view-count request: 3 when a row is tapped, 2 after a share.
     * onEditLookNumSuccess branches on it.
     */
    int mLookNumType;
    Activity mActivity;

    private TextView mTvLookCity;

    private RadioButton mRbLookApplyType;
    private RadioButton mRbLookBusinessType;
    private RadioGroup mRgLookLevel1Type;

    private RadioButton mRbLookHouse;
    private RadioButton mRbLookCar;
    private RadioButton mRbLookCredit;
    private RadioGroup mRgLookLevel2Type;

    private RecyclerView mRecycleViewLook;
    private SmartRefreshLayout mRefreshLayout;
    private List<ApplyLoanListBean.DataBean> mApplyLoanDataBeans;
    private ApplyLoanListAdapter mApplyLoanListAdapter;
    private ApplyLoanListPresenter mApplyLoanListPresenter;

    private List<ApplyLendListBean.DataBean> mApplyLendDataBeans;
    private ApplyLendListAdapter mApplyLendListAdapter;
    private ApplyLendListPresenter mApplyLendListPresenter;

    private static final int PERMISSIONS_REQUEST = 1;
    private String city_name_dis;
    /**
     * Cities grouped by province, indexed in step with mProList, so [i][j] is city j of province
     * i.
     */
    private ArrayList<ArrayList<String>> mTotalCityList = new ArrayList<>();
    /**
     * Holds the ID of each entry in mTotalCityList at the same [i][j]. That ID is what gets stored
     * in mCityId.
     */
    private ArrayList<ArrayList<String>> mTotalCityIdList = new ArrayList<>();
    private ArrayList<String> mProList;
    private TencentLocationManager mTencentLocationManager;
    /**
     * ID of the last tapped row, kept so the success callback can hand it to the details screen.
     */
    private String mMsgId;
    /**
     * City ID passed to every list request. It stays null until preferences, a location fix or the
     * picker sets it.
     */
    private String mCityId;
    /**
     * Category from the second radio group. It is 0 until a category is picked, then 1 for house,
     * 2 for car and 3 for credit.
     */
    private int mType = 0;
    /**
     * Business type from the first radio group: 1 for the apply list, 2 for the lending list. It
     * starts at 1, so refresh and city changes load the apply list before any button is pressed.
     */
    private int mBussinessType = 1;

    @Override
    public int bindLayout() {
        return R.layout.fragemnt_look;
    }

    @Override
    public void initView(View view) {
        mTvLookCity = view.findViewById(R.id.tv_look_city);
        mRbLookApplyType = view.findViewById(R.id.rb_look_apply_type);
        mRbLookBusinessType = view.findViewById(R.id.rb_look_business_type);
        mRgLookLevel1Type = view.findViewById(R.id.rg_look_level1_type);

        mRbLookHouse = view.findViewById(R.id.rb_look_house);
        mRbLookCar = view.findViewById(R.id.rb_look_car);
        mRbLookCredit = view.findViewById(R.id.rb_look_credit);
        mRgLookLevel2Type = view.findViewById(R.id.rg_look_level2_type);

        mRecycleViewLook = view.findViewById(R.id.recycleView_look);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {


        if (getActivity() != null) {
            mActivity = getActivity();
        }
        // City tables are parsed first so the picker and location matching have data to work with.
        initJsonData();//获取城市数据
        mRgLookLevel1Type.setOnCheckedChangeListener(this);
        mRgLookLevel2Type.setOnCheckedChangeListener(this);
        mApplyLoanListPresenter = new ApplyLoanListPresenter(mActivity, this);
        mApplyLendListPresenter = new ApplyLendListPresenter(mActivity, this);
        mEditLookNumPresenter = new EditLookNumPresenter(mActivity, this);

        mApplyLendDataBeans = new ArrayList<>();
        mApplyLoanDataBeans = new ArrayList<>();

        mApplyLendListAdapter = new ApplyLendListAdapter(mActivity, mApplyLendDataBeans);
        // A row tap does not open details directly. It records the row ID and asks the server to
        // count one view, and onEditLookNumSuccess opens the details screen only after that call
        // succeeds.
        mApplyLendListAdapter.setItemClickListener((view, position) -> {
            mMsgId = mApplyLendDataBeans.get(position).getId();
            mLookNumType = 3;//类型【1分享朋友圈，2，分享微信好友，3，查看用户信息】
            // The member ID is read from preferences as an object and turned into a string before
            // it is sent.
            mEditLookNumPresenter.editLookNum(true, String.valueOf(SPUtil.get(mActivity, "memberId", "")), mLookNumType, mMsgId);


        });

        mApplyLoanListAdapter = new ApplyLoanListAdapter(mActivity, mApplyLoanDataBeans);
        // Does the same as the lending adapter's tap handler. Which details activity opens is
        // decided later by mBussinessType, not by which adapter was tapped.
        mApplyLoanListAdapter.setItemClickListener((view, position) -> {
            mMsgId = mApplyLoanDataBeans.get(position).getId();
            mLookNumType = 3;//类型【1分享朋友圈，2，分享微信好友，3，查看用户信息】
            mEditLookNumPresenter.editLookNum(true, String.valueOf(SPUtil.get(mActivity, "memberId", "")), mLookNumType, mMsgId);
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);

        mRecycleViewLook.setLayoutManager(linearLayoutManager);

        // Pull-to-refresh reloads the list for the current business type, passing false where the
        // other call sites pass true. For any other type it only ends the refresh animation,
        // because no success callback would do so.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            switch (mBussinessType) {
                case 1:
                    //申请贷款
                    mApplyLoanListPresenter.applyLoanList(false, mCityId, mType);

                    break;
                case 2:
                    //放款列表
                    mApplyLendListPresenter.applyLendList(false, mCityId, mType);
                    break;
                case 0:
                case 3:
                default:
                    refreshLayout.finishRefresh();
                    break;
            }
        });
        // Only pull-to-refresh is enabled; each request replaces the whole list.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void setListener() {
        mTvLookCity.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        //点击事件
        switch (v.getId()) {
            case R.id.tv_look_city:
                selectCity();

                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

        // A saved city is used only when both its name and its ID are non-empty. Otherwise the
        // device is located, first asking for permissions on API 23 and up if any of the three is
        // denied.
        if (!StringUtils.isEmpty(String.valueOf(SPUtil.get(mActivity, "cityName", ""))) && !StringUtils.isEmpty(String.valueOf(SPUtil.get(mActivity, "cityId", "")))) {
            mTvLookCity.setText(String.valueOf(SPUtil.get(mActivity, "cityName", "")));
            mCityId = String.valueOf(SPUtil.get(mActivity, "cityId", ""));
        } else {
            //如果没有权限，申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionSetDialogUtils.isAnyPermissionDenied(mActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                // The answer arrives in onRequestPermissionsResult under PERMISSIONS_REQUEST.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
            } else {
                startLocation();
            }


        }
    }

    @Override
    public void applyLoanListSuccess(ApplyLoanListBean applyLoanListBean) {
//获取抵押贷款列表成功
        mApplyLoanDataBeans.clear();
        // The adapter is set on every success because both lists share one RecyclerView. Whichever
        // list loaded last is the one shown.
        mRecycleViewLook.setAdapter(mApplyLoanListAdapter);
        // Clearing and then adding keeps the same list object that the adapter was built with, so
        // notifyDataSetChanged sees the new rows.
        mApplyLoanDataBeans.addAll(applyLoanListBean.getData());
        mApplyLoanListAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }


    @Override
    public void applylendListSuccess(ApplyLendListBean applyLendListBean) {
        //获取放款列表的成功
        mApplyLendDataBeans.clear();
        // Follows the same pattern as the apply list: set the shared view to this adapter, then
        // refill the list the adapter holds.
        mRecycleViewLook.setAdapter(mApplyLendListAdapter);
        mApplyLendDataBeans.addAll(applyLendListBean.getData());
        mApplyLendListAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onEditLookNumSuccess(EditLookNumBean editLookNumBean) {
        // Type 3 means a row was tapped, and the business type picks which details activity gets
        // the stored ID. Any other combination, such as type 2 after a share, shows the reward
        // popup instead.
        if (mBussinessType == 1 && mLookNumType == 3) {//如果成功了  类型是3，则跳转到详情页面
            Intent intent = new Intent(mActivity, ApplyLoanDetailsActivity.class);
            intent.putExtra("id", mMsgId);
            mActivity.startActivity(intent);


        } else if (mBussinessType == 2 && mLookNumType == 3) {//如果成功了  类型是3，则跳转到详情页面
            Intent intent = new Intent(mActivity, ApplyLendDetailsActivity.class);
            intent.putExtra("id", mMsgId);
            mActivity.startActivity(intent);

        } else {
//提示用户添加到查看记录次数
            View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_add_look_num, null);
            TextView popTvAdd = popView.findViewById(R.id.tv_pop_add_look_num);
            // The popup text is set here in code, overriding whatever the layout holds.
            popTvAdd.setText("\u606d\u559c\u60a8\u83b7\u5f971\u6b21\u67e5\u770b\u70b9\u6570");
            PopupWindow popWindow = PopupWindowUtils.getPop(mActivity, popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);


        }
    }

    @Override
    public void onEditLookNumFail(EditLookNumBean editLookNumBean) {

    }

    /**
     * Runs when the member has no views left. A share button in the popup, once the share
     * succeeds, sends a type-2 view-count request.
     */
    @Override
    public void onEditLookNumNoTime(EditLookNumBean editLookNumBean) {
//提示用户，查看次数用完了，分享增加查看次数吧
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_share, null);
        TextView popTvShare = popView.findViewById(R.id.tv_pop_share);
        PopupWindow popWindow = PopupWindowUtils.getPop(mActivity, popView, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(mActivity, 300));

        popWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);

        popTvShare.setOnClickListener(v -> {
//分享微信好友
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
            UMImage thumb = new UMImage(mActivity, R.mipmap.ic_launcher_round);
            UMWeb web = new UMWeb("https://share.example/");
            web.setTitle("This is music title");//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription("This is my description");//描述

            // Shares a web link with a title, description and the app icon as thumbnail to the
            // SHARE_MEDIA.WEIXIN platform. Only onResult acts; errors and cancels do nothing.
            new ShareAction(mActivity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
//分享成功后再去接口，给用户添加查看次数
                            mLookNumType = 2;//类型【1分享朋友圈，2，分享微信好友，3，查看用户信息】
                            mEditLookNumPresenter.editLookNum(true, String.valueOf(SPUtil.get(mActivity, "memberId", "")), mLookNumType, "");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
//分享失败
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
//分享取消
                        }
                    })
                    .share();

        });


    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener and are told apart by group ID.
        if (group.getId() == R.id.rg_look_level1_type) {
            // Once a business type is picked, the category row is shown.
            mRgLookLevel2Type.setVisibility(View.VISIBLE);
            switch (checkedId) {
                case R.id.rb_look_apply_type://申请按钮
                    mRbLookApplyType.setTextColor(ActivityCompat.getColor(mActivity, R.color.whiteColor));
                    mRbLookBusinessType.setTextColor(ActivityCompat.getColor(mActivity, R.color.grayColor_6));
                    mBussinessType = 1;
                    // Changing business type reloads only if a category was already chosen. For
                    // example, pressing the lending button first sets mBussinessType to 2 and
                    // sends nothing. Picking car next sets mType to 2 and calls
                    // applyLendList(true, mCityId, 2).
                    if (mType != 0) {
                        mApplyLoanListPresenter.applyLoanList(true, mCityId, mType);
                    }
                    break;
                case R.id.rb_look_business_type://放款按钮
                    mRbLookApplyType.setTextColor(ActivityCompat.getColor(mActivity, R.color.grayColor_6));
                    mRbLookBusinessType.setTextColor(ActivityCompat.getColor(mActivity, R.color.white_color));
                    mBussinessType = 2;
                    if (mType != 0) {
                        mApplyLendListPresenter.applyLendList(true, mCityId, mType);
                    }
                    break;
                default:
                    break;
            }
        } else if (group.getId() == R.id.rg_look_level2_type) {
            switch (checkedId) {
                case R.id.rb_look_house://房产按钮
                    // Text colours mark the checked button. The three category buttons are
                    // recoloured together so exactly one looks selected.
                    mRbLookHouse.setTextColor(ActivityCompat.getColor(mActivity, R.color.whiteColor));
                    mRbLookCar.setTextColor(ActivityCompat.getColor(mActivity, R.color.grayColor_6));
                    mRbLookCredit.setTextColor(ActivityCompat.getColor(mActivity, R.color.grayColor_6));
                    mType = 1;
                    break;
                case R.id.rb_look_car://车辆按钮
                    mRbLookHouse.setTextColor(ActivityCompat.getColor(mActivity, R.color.grayColor_6));
                    mRbLookCar.setTextColor(ActivityCompat.getColor(mActivity, R.color.whiteColor));
                    mRbLookCredit.setTextColor(ActivityCompat.getColor(mActivity, R.color.grayColor_6));
                    mType = 2;
                    break;
                case R.id.rb_look_credit://信用贷按钮
                    mRbLookHouse.setTextColor(ActivityCompat.getColor(mActivity, R.color.grayColor_6));
                    mRbLookCar.setTextColor(ActivityCompat.getColor(mActivity, R.color.grayColor_6));
                    mRbLookCredit.setTextColor(ActivityCompat.getColor(mActivity, R.color.whiteColor));
                    mType = 3;
                    break;

                default:
                    break;
            }

            // Every category change reloads the list for the current business type with the new
            // mType.
            switch (mBussinessType) {
                case 1:
                    //申请贷款

                    mApplyLoanListPresenter.applyLoanList(true, mCityId, mType);

                    break;
                case 2:
                    //放款列表
                    mApplyLendListPresenter.applyLendList(true, mCityId, mType);
                    break;
                case 0:
                case 3:
                default:
                    break;
            }
        }
    }

    /**
     * Starts continuous location updates. They stop in onLocationChanged after a good fix, in
     * selectCity, or in onDestroy.
     */
    private void startLocation() {
        //初始化定位
        mTencentLocationManager = TencentLocationManager.getInstance(mActivity);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setAllowGPS(true);
        request.setRequestLevel(3);
        request.setAllowCache(true);
        // The returned code decides the toast: 1 shows one message, 2 and 3 share another, and any
        // other value shows nothing.
        int error = mTencentLocationManager.requestLocationUpdates(request, this);
        switch (error) {
            case 1:
                ToastUtils.showToast(getString(R.string.location_sdk_fail));
                break;
            case 2:
            case 3:
                ToastUtils.showToast(getString(R.string.location_set_fail));
                break;
            default:
                break;
        }

    }

    //接收定位信息，根据定位信息，手动切换城市
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (StringUtils.isEmpty(String.valueOf(tencentLocation.getCity()))) {
            mTvLookCity.setText(getString(R.string.location_ing));
        }

        LogUtils.i("TencentLocation\uff1a" + error);

        // On a good fix the city label shows the located name. On any error it shows the failure
        // text and updates keep running.
        if (error == TencentLocation.ERROR_OK) {
            mTvLookCity.setText(String.valueOf(tencentLocation.getCity()));

            // The ID is looked up only when none is known yet, so a saved or picked city is not
            // replaced. Matching is by substring: a located name "X" matches a table entry "X
            // City".
            if (StringUtils.isEmpty(mCityId) && !StringUtils.isEmpty(tencentLocation.getCity())) {
                //获取该城市，的id，切换到该城市的id
                loop:
                for (int i = 0; i < mTotalCityList.size(); i++) {
                    for (int j = 0; j < mTotalCityList.get(i).size(); j++) {
                        // Provinces are scanned in JSON order, so the first table entry containing
                        // the located name wins.
                        if (mTotalCityList.get(i).get(j).contains(String.valueOf(tencentLocation.getCity()))) {
                            mCityId = mTotalCityIdList.get(i).get(j);
                            // The list for the current business type is loaded as soon as the ID
                            // is found. Any type other than 2 loads the apply list.
                            if (mBussinessType == 2) {
                                mApplyLendListPresenter.applyLendList(true, mCityId, mType);
                            } else {
                                mApplyLoanListPresenter.applyLoanList(true, mCityId, mType);
                            }
                            // The labelled break leaves both loops at the first match, so only one
                            // request is sent.
                            break loop;
                        }
                    }
                }
            }
            if (mTencentLocationManager != null) {
                // One good fix is enough. Stopping updates keeps later fixes from changing the
                // label again.
                mTencentLocationManager.removeUpdates(this);
            }
        } else {
            mTvLookCity.setText(getString(R.string.location_fail));
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Only these two provider and status pairs show a toast; all other status updates are
        // ignored.
        if (name.equals("wifi") && status == 5) {
            ToastUtils.showToast(getString(R.string.location_off));
        } else if (name.equals("GPS") && status == 4) {
            ToastUtils.showToast(getString(R.string.gps_off));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
//拒绝时，没有获取到主要权限时, 走失败回调:
        if (requestCode == PERMISSIONS_REQUEST) {
            // Only the first result is checked, which is ACCESS_COARSE_LOCATION in the order
            // requested. An empty result array counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//费拒绝状态
                startLocation();
            } else {//拒绝状态
                // When refused, a dialog is shown instead of locating, and the city label keeps
                // its layout text until the user picks a city.
                PermissionSetDialogUtils.showSetPermission(mActivity);//提示开启权限的Dialog
            }
        }
    }

    /**
     * 用户选定城市
     */
    private void selectCity() {
        // Picking a city stops location updates so a late fix cannot relabel it. Name and ID are
        // then taken from the same [options1][options2] position in the two tables.
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(mActivity, (options1, options2, options3, v) -> {
//选择城市成功回调
            if (mTencentLocationManager != null) {
                mTencentLocationManager.removeUpdates(this);
            }
            city_name_dis = mTotalCityList.get(options1).get(options2);
            mTvLookCity.setText(city_name_dis);
            mCityId = mTotalCityIdList.get(options1).get(options2);

            // Reloads only for business types 1 and 2, with the current category, even if mType is
            // still 0.
            switch (mBussinessType) {
                case 1:
                    //申请贷款

                    mApplyLoanListPresenter.applyLoanList(true, mCityId, mType);

                    break;
                case 2:
                    //放款列表
                    mApplyLendListPresenter.applyLendList(true, mCityId, mType);
                    break;
                case 0:
                case 3:
                default:
                    break;
            }


        }).setSubmitText(getString(R.string.sure))//确定按钮文字
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setContentTextSize(16)
                .setTitleSize(18)
                .setOutSideCancelable(true)//点击外部dismiss default true
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(mActivity, R.color.mainColor))
                .setCancelColor(ContextCompat.getColor(mActivity, R.color.grayColor_6))
                .setTitleText(getString(R.string.select_city))//标题文字
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .build();

        // Sets up a two-level picker: provinces first, then the cities of the chosen province.
        // This is why mTotalCityList is grouped by province.
        optionsPickerView.setPicker(mProList, mTotalCityList);//添加数据
        optionsPickerView.show();

    }

    /**
     * Reads the asset as UTF-8 text. It expects data.regionList to hold provinces, each with a
     * name and a regionList of cities with name and id. Any exception is printed, and the tables
     * keep whatever was added before it.
     */
    private void initJsonData() {//解析数据
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream inputStream = mActivity.getAssets().open("city_json.json");
            // The buffer is sized from available(), and the loop appends chunks until read returns
            // -1.
            byte[] buffer = new byte[inputStream.available()];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                stringBuilder.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
            }
            inputStream.close();

            // getJSONObject and getJSONArray throw if a key is missing, which ends parsing through
            // the catch below.
            JSONObject jsonObject = new JSONObject(stringBuilder.toString()).getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("regionList");

            //省份
            mProList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String provinceName = object.getString("name");
                mProList.add(provinceName);

                JSONArray cityArray = object.getJSONArray("regionList");
                ArrayList<String> citiName = new ArrayList<>();
                ArrayList<String> citiId = new ArrayList<>();

                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityOBject = cityArray.getJSONObject(j);
                    String cityName = cityOBject.getString("name");
                    String cityid = cityOBject.getString("id");

                    citiName.add(cityName);
                    citiId.add(cityid);
                }
                // A province's name and ID lists are added only after all its cities parse. This
                // keeps both tables the same length as mProList, so picker indices line up.
                mTotalCityList.add(citiName);
                mTotalCityIdList.add(citiId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        // Stops location updates so the listener is not called after the fragment is destroyed.
        if (mTencentLocationManager != null) {
            mTencentLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

}
