/*
 * Shows the signed-in member's own published entries as a list, switching between a
 * loan-application list and a lend-business list by tab and filtering by category and city. The
 * city comes from saved preferences, from a one-shot Tencent location fix, or from a province/city
 * picker. All three resolve to a city id through the parallel name and id lists loaded from an
 * asset JSON file. Each list request goes through the matching presenter, whose success callback
 * refills the shared bean list and puts that list's adapter on the RecyclerView. Requests are sent
 * with the current mCityId, mType and mMemberId at call time.
 */
package com.lorlalix.information.my_publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lorlalix.information.R;
import com.lorlalix.information.adapter.ApplyLendListAdapter;
import com.lorlalix.information.adapter.ApplyLoanListAdapter;
import com.lorlalix.information.apply_lend_details.view.ApplyLendDetailsActivity;
import com.lorlalix.information.apply_lend_list.contract.ApplyLendListContract;
import com.lorlalix.information.apply_lend_list.presenter.ApplyLendListPresenter;
import com.lorlalix.information.apply_loan_details.view.ApplyLoanDetailsActivity;
import com.lorlalix.information.apply_loan_list.contract.ApplyLoanListContract;
import com.lorlalix.information.apply_loan_list.presenter.ApplyLoanListPresenter;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.ApplyLendListBean;
import com.lorlalix.information.bean.ApplyLoanListBean;
import com.lorlalix.information.utils.PermissionSetDialogUtils;
import com.lorlalix.information.utils.SPUtil;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 我的发布
 */
public class MyPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ApplyLoanListContract.View, ApplyLendListContract.View, TencentLocationListener {

    /**
     * View references are looked up once in initView and used by the listeners and callbacks
     * below.
     */
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvMyPublishCity;
    private RadioButton mRbMyPublishApplyType;
    private RadioButton mRbMyPublishBusinessType;
    private RadioGroup mRgMyPublishLevel1Type;
    private RadioButton mRbMyPublishHouse;
    private RadioButton mRbMyPublishCar;
    private RadioButton mRbMyPublishCredit;
    private RadioGroup mRgMyPublishLevel2Type;
    private RecyclerView mRecycleViewMyPublish;
    private SmartRefreshLayout mRefreshLayout;

    //所有省份
    private ArrayList<String> mProList;
    //所有市
    private ArrayList<ArrayList<String>> mTotalCityList = new ArrayList<>();
    //市id
    private ArrayList<ArrayList<String>> mTotalCityIdList = new ArrayList<>();

    /**
     * Both presenters are built in initData with this activity as their view, so their results
     * arrive in applyLoanListSuccess and applylendListSuccess.
     */
    private ApplyLoanListPresenter mApplyLoanListPresenter;
    private ApplyLendListPresenter mApplyLendListPresenter;
    /**
     * Stays null until startLocation runs, so every removeUpdates call first checks it for null.
     */
    private TencentLocationManager mTencentLocationManager;
    private ApplyLoanListAdapter mApplyLoanListAdapter;
    private ApplyLendListAdapter mApplyLendListAdapter;
    /**
     * Holds the name last chosen in the picker; it is only written there and shown in the city
     * text view.
     */
    private String city_name_dis;
    //城市id
    private String mCityId;
    //会员Id
    private String mMemberId;

    /**
     * These two lists are handed to the adapters once and then cleared and refilled in place, so
     * the adapters and the item-click lambdas index the same data.
     */
    private List<ApplyLoanListBean.DataBean> mApplyLoanDataBeans;
    private List<ApplyLendListBean.DataBean> mApplyLendDataBeans;
    /**
     * 0 means no category is picked yet; switching tabs sends no request while it is 0, but
     * refresh, a picked city and a found location still send it.
     */
    private int mType = 0;//类别：  默认全部0     1、按揭房贷产品  2、汽车产品  3、信用贷款

    /**
     * Chooses which presenter the refresh listener, category changes, the picker and the location
     * match call.
     */
    private int mBussinessType = 1;//点击的是业务类型， 默认为申请类型,  1：代表申请类型   2：代表业务类型

    @Override
    public int bindLayout() {
        return R.layout.activity_my_publish;
    }

    @Override
    public void initView(View view) {
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMyPublishCity = findViewById(R.id.tv_my_publish_city);
        mRbMyPublishApplyType = findViewById(R.id.rb_my_publish_apply_type);
        mRbMyPublishBusinessType = findViewById(R.id.rb_my_publish_business_type);
        mRgMyPublishLevel1Type = findViewById(R.id.rg_my_publish_level1_type);
        mRbMyPublishHouse = findViewById(R.id.rb_my_publish_house);
        mRbMyPublishCar = findViewById(R.id.rb_my_publish_car);
        mRbMyPublishCredit = findViewById(R.id.rb_my_publish_credit);
        mRgMyPublishLevel2Type = findViewById(R.id.rg_my_publish_level2_type);
        mRecycleViewMyPublish = findViewById(R.id.recycleView_my_publish);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * initJsonData runs first so the city lists exist before the picker or a location fix can
     * index them.
     */
    @Override
    public void initData() {
        //初始化城市数据
        initJsonData();

        mRgMyPublishLevel1Type.setOnCheckedChangeListener(this);
        mRgMyPublishLevel2Type.setOnCheckedChangeListener(this);

        mTvTitle.setText(R.string.my_publish);

        // String.valueOf turns the stored value into text; with no saved member the default empty
        // string is used.
        mMemberId = String.valueOf(SPUtil.get(this, "memberId", ""));
        mApplyLoanListPresenter = new ApplyLoanListPresenter(this, this);
        mApplyLendListPresenter = new ApplyLendListPresenter(this, this);

        mApplyLendDataBeans = new ArrayList<>();
        mApplyLoanDataBeans = new ArrayList<>();

        // A tapped row opens the lend details screen with the id of the bean at that position in
        // the shared list.
        mApplyLendListAdapter = new ApplyLendListAdapter(this, mApplyLendDataBeans);
        mApplyLendListAdapter.setItemClickListener((view, position) -> {
            Intent intent = new Intent(MyPublishActivity.this, ApplyLendDetailsActivity.class);
            intent.putExtra("id", mApplyLendDataBeans.get(position).getId());
            startActivity(intent);
        });

        mApplyLoanListAdapter = new ApplyLoanListAdapter(this, mApplyLoanDataBeans);
        mApplyLoanListAdapter.setItemClickListener((view, position) -> {
            Intent intent = new Intent(MyPublishActivity.this, ApplyLoanDetailsActivity.class);
            intent.putExtra("id", mApplyLoanDataBeans.get(position).getId());
            startActivity(intent);
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleViewMyPublish.setLayoutManager(layoutManager);

        // A pull-to-refresh reloads the active tab's list with false as the first argument, where
        // the other requests pass true. The success callbacks end the refresh; the default branch
        // ends it at once because no request is made.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            switch (mBussinessType) {
                case 1://申请类型
                    mApplyLoanListPresenter.myApplyLoanList(false, mCityId, mType, mMemberId);
                    break;
                case 2://业务类型
                    mApplyLendListPresenter.myApplyLendList(false, mCityId, mType, mMemberId);
                    break;
                default:
                    refreshlayout.finishRefresh();
                    break;
            }
        });

        //禁止加载更多
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Both views use this activity as their click listener; their ids are handled in widgetClick.
     */
    @Override
    public void setListener() {
        mImgBack.setOnClickListener(this);
        mTvMyPublishCity.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.tv_my_publish_city) {
            //城市选择器
            selectCity();
        }
    }

    /**
     * If either the saved city name or the saved city id is empty, the city is located, after a
     * permission request when one is needed. Otherwise both saved values are used as they are. No
     * list is requested here, so with a saved city the first request comes from a tab, category or
     * picker choice.
     */
    @Override
    public void doBusiness(Context mContext) {
        if (StringUtils.isEmpty(String.valueOf(SPUtil.get(this, "cityName", ""))) || StringUtils.isEmpty(String.valueOf(SPUtil.get(this, "cityId", "")))) {
            // 获取定位信息之前先确保应用获得了用户的定位权限授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionSetDialogUtils.isAnyPermissionDenied(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                // The outcome arrives in onRequestPermissionsResult under the PERMISSIONS_REQUEST
                // code.
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
            } else {
                startLocation();
            }
        } else {//已经有定位信息,直接使用保存的城市
            mTvMyPublishCity.setText(String.valueOf(SPUtil.get(this, "cityName", "")));
            mCityId = String.valueOf(SPUtil.get(this, "cityId", ""));
        }
    }

    //申请贷款列表
    @Override
    public void applyLoanListSuccess(ApplyLoanListBean response) {
        // Clearing before addAll replaces the list instead of adding to it; setting the adapter
        // every time lets one RecyclerView swap between the loan and lend lists.
        mApplyLoanDataBeans.clear();
        mRecycleViewMyPublish.setAdapter(mApplyLoanListAdapter);
        mApplyLoanDataBeans.addAll(response.getData());
        mApplyLoanListAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    //出借业务列表
    @Override
    public void applylendListSuccess(ApplyLendListBean response) {
        // Same steps as the loan callback, applied to the lend list and its adapter.
        mApplyLendDataBeans.clear();
        mRecycleViewMyPublish.setAdapter(mApplyLendListAdapter);
        mApplyLendDataBeans.addAll(response.getData());
        mApplyLendListAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Two radio groups share this handler and are told apart by group id. The first group picks
     * the tab and shows the category group. The second sets mType and then always loads the active
     * tab. For example, picking the car button on tab 2 sets mType to 2 and calls
     * myApplyLendList(true, mCityId, 2, mMemberId).
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg_my_publish_level1_type) {//一级分类
            // The category group is made visible the first time a tab is picked.
            mRgMyPublishLevel2Type.setVisibility(View.VISIBLE);
            switch (checkedId) {
                case R.id.rb_my_publish_apply_type:
                    mRbMyPublishApplyType.setTextColor(ActivityCompat.getColor(this, R.color.whiteColor));
                    mRbMyPublishBusinessType.setTextColor(ActivityCompat.getColor(this, R.color.grayColor_6));
                    mBussinessType = 1;

                    if (mType != 0) {//已选择类别时才请求
                        mApplyLoanListPresenter.myApplyLoanList(true, mCityId, mType, mMemberId);
                    }

                    break;
                case R.id.rb_my_publish_business_type:
                    mRbMyPublishApplyType.setTextColor(ActivityCompat.getColor(this, R.color.grayColor_6));
                    mRbMyPublishBusinessType.setTextColor(ActivityCompat.getColor(this, R.color.white_color));
                    mBussinessType = 2;

                    if (mType != 0) {//已选择类别时才请求
                        mApplyLendListPresenter.myApplyLendList(true, mCityId, mType, mMemberId);
                    }
                    break;
            }
        } else if (group.getId() == R.id.rg_my_publish_level2_type) {//二级分类
            switch (checkedId) {
                case R.id.rb_my_publish_house://按揭房贷产品
                    mRbMyPublishHouse.setTextColor(ActivityCompat.getColor(this, R.color.whiteColor));
                    mRbMyPublishCar.setTextColor(ActivityCompat.getColor(this, R.color.grayColor_6));
                    mRbMyPublishCredit.setTextColor(ActivityCompat.getColor(this, R.color.grayColor_6));
                    mType = 1;
                    break;
                case R.id.rb_my_publish_car: //汽车产品
                    mRbMyPublishHouse.setTextColor(ActivityCompat.getColor(this, R.color.grayColor_6));
                    mRbMyPublishCar.setTextColor(ActivityCompat.getColor(this, R.color.whiteColor));
                    mRbMyPublishCredit.setTextColor(ActivityCompat.getColor(this, R.color.grayColor_6));
                    mType = 2;
                    break;
                case R.id.rb_my_publish_credit: //信用贷款
                    mRbMyPublishHouse.setTextColor(ActivityCompat.getColor(this, R.color.grayColor_6));
                    mRbMyPublishCar.setTextColor(ActivityCompat.getColor(this, R.color.grayColor_6));
                    mRbMyPublishCredit.setTextColor(ActivityCompat.getColor(this, R.color.whiteColor));
                    mType = 3;
                    break;
            }

            // This runs for any checked id in the category group; an id not matched above leaves
            // mType unchanged and still sends a request.
            switch (mBussinessType) {
                case 1:
                    mApplyLoanListPresenter.myApplyLoanList(true, mCityId, mType, mMemberId);
                    break;
                case 2:
                    mApplyLendListPresenter.myApplyLendList(true, mCityId, mType, mMemberId);
                    break;
            }

        }
    }

    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST = 1;//定义权限请求常量

    /**
     * Registers this activity for location updates. The return value is mapped to a toast: 1 shows
     * the SDK-failure text, 2 or 3 show the settings-failure text, and any other value shows
     * nothing.
     */
    private void startLocation() {//开始定位
        mTencentLocationManager = TencentLocationManager.getInstance(this);
        // 创建定位请求对象
        TencentLocationRequest request = TencentLocationRequest.create();
        // 修改定位请求参数
        //定位级别
        request.setRequestLevel(3);
        // Cached positions are accepted, so a previously known position may be reported.
        request.setAllowCache(true);
        // 注册位置监听器
        int error = mTencentLocationManager.requestLocationUpdates(request, this);
        switch (error) {
            case 1:
                ToastUtils.showToast(getString(R.string.location_sdk_fail));
                break;
            case 2:
            case 3:
                ToastUtils.showToast(getString(R.string.location_set_fail));
                break;
        }
    }

    /**
     * On the first successful fix the city name is shown, matched to an id when none is known yet,
     * and updates are removed, so the fix is one-shot. A failed fix shows the failure text and
     * keeps updates running, so a later success can still fill in the city.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        //定位详情可以从TencentLocation中获取
        if (StringUtils.isEmpty(String.valueOf(tencentLocation.getCity()))) {
            mTvMyPublishCity.setText(getString(R.string.location_ing));//正在定位
        }
        if (error == TencentLocation.ERROR_OK) {//该值表示该次请求定位是否成功
            //定位成功
            mTvMyPublishCity.setText(String.valueOf(tencentLocation.getCity()));

            //找到对应城市id后发请求
            if (StringUtils.isEmpty(mCityId) && !StringUtils.isEmpty(tencentLocation.getCity())) {
                // The located city name only has to be contained in an asset city name, so a short
                // name still matches a longer one. The first match in province order wins, and the
                // labelled break stops both loops there. This block runs only while no city id is
                // known, so a saved or hand-picked city is never replaced. It loads the list of
                // the active tab, as mBussinessType says.
                outer:
                for (int i = 0; i < mTotalCityList.size(); i++) {
                    for (int j = 0; j < mTotalCityList.get(i).size(); j++) {
                        if (mTotalCityList.get(i).get(j).contains(String.valueOf(tencentLocation.getCity()))) {
                            // Names and ids share indices, so a match at province 2, city 5 takes
                            // mTotalCityIdList.get(2).get(5) as the id.
                            mCityId = mTotalCityIdList.get(i).get(j);
                            if (mBussinessType == 2) {
                                mApplyLendListPresenter.myApplyLendList(true, mCityId, mType, mMemberId);
                            } else {
                                mApplyLoanListPresenter.myApplyLoanList(true, mCityId, mType, mMemberId);
                            }
                            break outer;
                        }
                    }
                }
            }
            // This is reached only on success, so updates keep running after failures.
            if (mTencentLocationManager != null)
                mTencentLocationManager.removeUpdates(this);
        } else {
            mTvMyPublishCity.setText(getString(R.string.location_fail));//定位失败
        }
    }

    //WiFi、GPS状态变化
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // name is compared by calling equals on it, so a null provider name would throw here.
        if (name.equals("wifi") && status == 5) {
            // Only the wifi provider with status 5 and the GPS provider with status 4 raise a
            // toast; any other name or status is ignored.
            ToastUtils.showToast(getString(R.string.location_off));
        } else if (name.equals("GPS") && status == 4) {
            ToastUtils.showToast(getString(R.string.gps_off));
        }
    }

    /**
     * Only the first result is checked, which is coarse location as ordered in the request. An
     * empty result array, as when the request is cancelled, leads to the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获得授权
                startLocation();
            } else {
                PermissionSetDialogUtils.showSetPermission(this);
            }
        }
    }

    //手动选择城市
    private void selectCity() {
        //弹出选择器
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // The picker gets two levels, so options1 is the province index, option2 the city
            // index, and options3 is not used.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置
                // Stopping updates keeps a later location callback from overwriting the picked
                // city name in the text view.
                if (mTencentLocationManager != null)
                    mTencentLocationManager.removeUpdates(MyPublishActivity.this);

                city_name_dis = mTotalCityList.get(options1).get(option2);
                mTvMyPublishCity.setText(city_name_dis);

                // Because the picker was given mProList and mTotalCityList, the same two indices
                // select the matching id from mTotalCityIdList.
                mCityId = mTotalCityIdList.get(options1).get(option2);

                // A picked city reloads the active tab even while mType is still 0.
                switch (mBussinessType) {
                    case 1:
                        mApplyLoanListPresenter.myApplyLoanList(true, mCityId, mType, mMemberId);
                        break;
                    case 2:
                        mApplyLendListPresenter.myApplyLendList(true, mCityId, mType, mMemberId);
                        break;
                }

            }
        })
                .setSubmitText(getString(R.string.sure))//确定按钮文字
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setContentTextSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(this, R.color.mainColor))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.grayColor_6))//取消按钮文字颜色
                .setTitleText(getString(R.string.select_city))//标题
                .setCyclic(false, false, false)//选项是否循环滚动
                .setSelectOptions(0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .build();

        //二级选择器（省、市）
        pickerView.setPicker(mProList, mTotalCityList);
        // A new picker is built on each tap, starting at the first province and city rather than
        // the current one.
        pickerView.show();
    }

    /**
     * 从assets加载省市数据
     */
    private void initJsonData() {
        // Reads the asset into a string and parses data.regionList as provinces, each with its own
        // regionList of cities that have name and id fields. Any exception is printed and
        // swallowed, leaving the lists filled only up to the failure. If the asset cannot be
        // opened, mProList stays null and the city lists stay empty.
        try {
            StringBuilder sb = new StringBuilder();
            AssetManager assets = getAssets();
            InputStream open = assets.open("city_json.json");
            int len;
            // The buffer is sized by available(); each chunk read is decoded as UTF-8 and appended
            // until read returns -1.
            byte[] bytes = new byte[open.available()];
            while ((len = open.read(bytes)) != -1) {
                sb.append(new String(bytes, 0, len, StandardCharsets.UTF_8));
            }
            open.close();
            JSONObject object = new JSONObject(sb.toString());
            JSONArray array = object.getJSONObject("data").getJSONArray("regionList");

            //1  创建省份数据源
            mProList = new ArrayList<>();

            //2 遍历每个省，每个省对应多个市
            for (int i = 0; i < array.length(); i++) {
                JSONObject provinceObject = array.getJSONObject(i);
                String name = provinceObject.getString("name");
                //2.1 加入省份名称
                mProList.add(name);

                //3 该省下的市列表
                JSONArray cityArr = provinceObject.getJSONArray("regionList");
                //3.1 市名称
                ArrayList<String> cityNames = new ArrayList<>();
                //3.2 市id
                ArrayList<String> cityIds = new ArrayList<>();
                //4 遍历该省的市，取名称以及对应的id
                for (int j = 0; j < cityArr.length(); j++) {
                    JSONObject cityObject = cityArr.getJSONObject(j);
                    String cityName = cityObject.getString("name");
                    String cityId = cityObject.getString("id");

                    cityNames.add(cityName);
                    cityIds.add(cityId);
                }
                //5  该省的市数据准备完毕
                mTotalCityList.add(cityNames);//市名称
                // Names and ids are appended in the same step, so index (i, j) in both lists
                // always refers to the same city.
                mTotalCityIdList.add(cityIds);//市id
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates are removed before super.onDestroy so the location manager stops calling this
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (mTencentLocationManager != null)
            mTencentLocationManager.removeUpdates(this);

        super.onDestroy();
    }
}
