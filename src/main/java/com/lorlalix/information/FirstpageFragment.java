/*
 * Drives a home screen that lists postings for one city and lets the user apply to a posting or
 * publish one. During data setup it parses a bundled province/city JSON asset into a list of
 * province names and two parallel nested lists of city names and city ids. It then builds the
 * presenters and wires up the list, its item dialog and pull-to-refresh. Business start calls the
 * look-count presenter, and its success or fail callback checks location permissions and starts
 * location updates. A successful fix resolves a city id by matching names in the nested lists,
 * saves it to preferences and loads the list; picking a city by hand overrides this and stops
 * location.
 */
package com.lorlalix.information;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lorlalix.information.ad_list.contract.ADListContract;
import com.lorlalix.information.ad_list.presenter.ADListPresenter;
import com.lorlalix.information.adapter.ADListAdapter;
import com.lorlalix.information.apply_ad.contract.ApplyADContract;
import com.lorlalix.information.apply_ad.presenter.ApplyADPresenter;
import com.lorlalix.information.base.BaseFragment;
import com.lorlalix.information.bean.ADListBean;
import com.lorlalix.information.bean.ApplyADBean;
import com.lorlalix.information.bean.EditLookNumBean;
import com.lorlalix.information.edit_look_num.contract.EditLookNumContract;
import com.lorlalix.information.edit_look_num.presenter.EditLookNumPresenter;
import com.lorlalix.information.publish_ad.PublishADActivity;
import com.lorlalix.information.utils.DisplayUtils;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.MatchesUtils;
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

/**
 * 首页Fragment
 */

public class FirstpageFragment extends BaseFragment implements EditLookNumContract.View, ADListContract.View, TencentLocationListener, ApplyADContract.View {

    /**
     * Host activity captured in initData; every presenter, toast string, dialog and preference
     * write below uses it, so it must be set before any of them run.
     */
    private Activity mActivity;
    private EditLookNumPresenter mEditLookNumPresenter;
    private ADListPresenter mADListPresenter;
    private TextView mTvPublishCity;

    private TencentLocationManager mTencentLocationManager;
    private TextView mTvFirstpagePublishAd;//发布招聘
    private RecyclerView mRecyclerViewADList;
    private ADListAdapter mADListAdapter;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place so
     * the adapter shows the new rows after notifyDataSetChanged, and item positions index into it
     * when applying.
     */
    private List<ADListBean.DataBean> mDataBeans;
    private ApplyADPresenter mApplyADPresenter;

    /**
     * Id of the current city; it stays null until a location fix matches a city or the user picks
     * one, and publishing is refused while it is empty.
     */
    private String mCityId;//城市id
    /**
     * Request code passed to requestPermissions and checked again in the permission result
     * callback.
     */
    private static final int PERMISSIONS_REQUEST = 1;

    /**
     * Province names, one per entry of the asset's top-level region list; the outer indices of the
     * two nested lists below line up with it.
     */
    private ArrayList<String> mProList;
    /**
     * City names per province; entry [j][k] names the city whose id sits at [j][k] in the id list,
     * so both lists must always be appended together.
     */
    private ArrayList<ArrayList<String>> mTotalCityList = new ArrayList<>();
    private ArrayList<ArrayList<String>> mTotalCityIdList = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Name of the city last chosen in the picker.
     */
    private String city_name_dis;

    @Override
    public int bindLayout() {
        return R.layout.fragment_firstpage;
    }

    @Override
    public void initView(View view) {
        mTvPublishCity = view.findViewById(R.id.tv_firstpage_city);
        mRecyclerViewADList = view.findViewById(R.id.recyclerView_adlist);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mTvFirstpagePublishAd = view.findViewById(R.id.tv_firstpage_publish_ad);
    }


    /**
     * Order matters: the city lists are parsed first so later location fixes can resolve ids, and
     * the adapter is attached before any list result arrives.
     */
    @Override
    public void initData() {
        // When the fragment is not attached, mActivity keeps whatever value it had before.
        if (getActivity() != null) {
            mActivity = getActivity();
        }

        //创建省市二级联动数据源
        initJsonData();
        mApplyADPresenter = new ApplyADPresenter(mActivity, this);
        mEditLookNumPresenter = new EditLookNumPresenter(mActivity, this);

        //首页职位列表
        mDataBeans = new ArrayList<>();
        mADListAdapter = new ADListAdapter(mActivity, mDataBeans);
        // Tapping a row opens a centered dialog, 4/5 of the screen width, that collects a name,
        // phone and remark for that row's posting.
        mADListAdapter.setItemClickListener((view, position) -> {
            //点击申请跟单初始界面
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_apply_ad, null);
            EditText mEtName = popView.findViewById(R.id.et_pop_apply_ad_name);
            EditText mEtTel = popView.findViewById(R.id.et_pop_apply_ad_tel);
            EditText mEtRemark = popView.findViewById(R.id.et_pop_apply_ad_remark);
            Button mBtnSure = popView.findViewById(R.id.btn_pop_sure);
            Button mBtnCancel = popView.findViewById(R.id.btn_pop_cancel);
            PopupWindow pop = PopupWindowUtils.getPop(getActivity(), popView, DisplayUtils.getScreenWidth(mActivity) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.showAtLocation(popView, Gravity.CENTER, 0, 0);

            mBtnSure.setOnClickListener(view2 -> {

                // Checks run in order and stop at the first failure with its own toast: empty
                // name, invalid name, empty phone, invalid phone; the remark is not checked and
                // may be empty.
                if (StringUtils.isEmpty(mEtName.getText().toString().trim())) {
                    ToastUtils.showToast(mActivity.getString(R.string.input_name));
                    return;
                } else if (!MatchesUtils.isLegalName(mEtName.getText().toString().trim())) {
                    ToastUtils.showToast(mActivity.getString(R.string.input_name_err));
                    return;
                } else if (StringUtils.isEmpty(mEtTel.getText().toString().trim())) {
                    ToastUtils.showToast(mActivity.getString(R.string.input_tel));
                    return;
                } else if (!MatchesUtils.isTelPhoneNumber(mEtTel.getText().toString().trim())) {
                    ToastUtils.showToast(mActivity.getString(R.string.input_tel_err));
                    return;
                }

                // The dialog closes only after all checks pass; then the apply request is sent
                // with the advert id of mDataBeans at the tapped position, read when Sure is
                // pressed, plus the trimmed inputs.
                if (pop.isShowing()) {
                    pop.dismiss();
                }


                //申请跟单
                mApplyADPresenter.applyAD(mDataBeans.get(position).getAdvertId(), mEtName.getText().toString().trim(), mEtTel.getText().toString().trim(), mEtRemark.getText().toString().trim());

            });

            // Cancel only closes the dialog; nothing is sent.
            mBtnCancel.setOnClickListener(view2 -> {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            });
        });

        //列表线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        //RecyclerView设置布局管理者
        mRecyclerViewADList.setLayoutManager(layoutManager);
        //RecyclerView设置适配器
        mRecyclerViewADList.setAdapter(mADListAdapter);
        //RecyclerView下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull reloads page 1 for the current city id, passing false where the picker passes
            // true; the presenter field is assigned a few lines below, which works because this
            // lambda only runs on a later pull.
            mADListPresenter.queryADList(false, mCityId, 1);
        });
        // Only pull-to-refresh is used; every list query in this class asks for page 1.
        mRefreshLayout.setEnableLoadMore(false);
        mADListPresenter = new ADListPresenter(mActivity, this);

    }

    @Override
    public void setListener() {
        mTvPublishCity.setOnClickListener(this);
        mTvFirstpagePublishAd.setOnClickListener(this);
    }

    /**
     * Routes clicks from the two views registered in setListener.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_firstpage_city:
                //点击切换城市
                pickerViewMethod();
                break;
            case R.id.tv_firstpage_publish_ad:
                //发布招聘
                if (StringUtils.isEmpty(mCityId)) {
                    // With no city id yet, publishing restarts location and shows the
                    // location-failure toast instead of opening the publish screen.
                    startLocation();
                    ToastUtils.showToast(getString(R.string.location_fail));
                    return;
                }

                // The publish screen receives the current city id under the key "cityId".
                Bundle bundle = new Bundle();
                bundle.putString("cityId", mCityId);
                startActivity(PublishADActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Calls the look-count presenter with the stored memberId, or an empty string if none was
     * saved; its success or fail callback then starts the permission check and location, so
     * location begins only after this call reports back.
     */
    @Override
    public void doBusiness(Context mContext) {
        /*
            获取显示点数并定位
         */
        mEditLookNumPresenter.editLookNum(false, String.valueOf(SPUtil.get(mActivity, "memberId", "")), 1, "");
    }

    /**
     * Stops location updates before teardown so the manager stops calling back into this fragment.
     */
    @Override
    public void onDestroy() {
        if (mTencentLocationManager != null) {
            mTencentLocationManager.removeUpdates(this); // 停止定位
        }
        super.onDestroy();
    }

    /**
     * Replaces the whole list with the response data and ends the refresh animation, whether the
     * query came from a pull, a location fix or the picker.
     */
    @Override
    public void queryADListSuccess(ADListBean bean) {
        mDataBeans.clear();
        mDataBeans.addAll(bean.getData());
        mADListAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void applyADSuccess(ApplyADBean bean) {
    }

    /**
     * On success shows a centered dialog announcing 5 look points, then runs the same
     * permission-then-location step as the fail path.
     */
    @Override
    public void onEditLookNumSuccess(EditLookNumBean bean) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_add_look_num, null);
        TextView mTvPopNum = view.findViewById(R.id.tv_pop_add_look_num);
        mTvPopNum.setText("恭喜您获得" + 5 + "次查看点数");
        PopupWindow pop = PopupWindowUtils.getPop(mActivity, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);

        // From Android 6.0 runtime permissions apply: if any of the three is denied, all are
        // requested and location starts from the result callback; otherwise, and on older
        // versions, location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // 若申请的权限组中有未允许的，则申请
            if (PermissionSetDialogUtils.isAnyPermissionDenied(mActivity, permissions)) {
                requestPermissions(permissions, PERMISSIONS_REQUEST);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * Failure skips the dialog but still requests permissions or starts location, so the city gets
     * resolved either way.
     */
    @Override
    public void onEditLookNumFail(EditLookNumBean bean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // 若申请的权限组中有未允许的，则申请
            if (PermissionSetDialogUtils.isAnyPermissionDenied(mActivity, permissions)) {
                requestPermissions(permissions, PERMISSIONS_REQUEST);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }


    /**
     * The no-time outcome does nothing, so location is not started from this path.
     */
    @Override
    public void onEditLookNumNoTime(EditLookNumBean bean) {

    }

    /*
        腾讯地图SDK实例化
     */
    private void startLocation() {
        // Registers this fragment for updates with a request that may use cached positions; the
        // returned code picks a toast: 1 shows the SDK-failure message, 2 or 3 the settings
        // message, and any other value shows nothing.
        mTencentLocationManager = TencentLocationManager.getInstance(mActivity);
        // 创建定位请求
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3);
        request.setAllowCache(true);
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
     * Each callback updates the city label; on success it saves the city name, resolves a city id
     * if none is set and stops updates, and on error it shows the failure text.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Shows the locating text while the fix has no city name; a successful fix overwrites it
        // below.
        if (StringUtils.isEmpty(String.valueOf(tencentLocation.getCity()))) {
            mTvPublishCity.setText(getString(R.string.location_ing));
        }

        LogUtils.i("tencentLocation：" + error);

        if (error == TencentLocation.ERROR_OK) {
            mTvPublishCity.setText(String.valueOf(tencentLocation.getCity()));
            SPUtil.put(mActivity, "cityName", String.valueOf(tencentLocation.getCity()));
            // The id is looked up only when none is set yet, so a city already chosen in the
            // picker or found by an earlier fix is kept.
            if (StringUtils.isEmpty(mCityId) && !StringUtils.isEmpty(tencentLocation.getCity())) {
                // Scans provinces, then cities, and takes the first entry whose name contains the
                // located name; for example, a fix city "Lanzhou" matches an entry "Lanzhou City"
                // at [j][k], and mTotalCityIdList[j][k] becomes mCityId. The labelled break leaves
                // both loops at the first match; with no match mCityId stays empty and no list is
                // loaded.
                loop1:
                for (int j = 0; j < mTotalCityList.size(); j++) {
                    for (int k = 0; k < mTotalCityList.get(j).size(); k++) {
                        //根据名字定位城市，获取城市id
                        if (mTotalCityList.get(j).get(k).contains(String.valueOf(tencentLocation.getCity()))) {
                            mCityId = mTotalCityIdList.get(j).get(k);
                            SPUtil.put(mActivity, "cityId", mCityId);
                            mADListPresenter.queryADList(false, mCityId, 1);
                            break loop1;
                        }
                    }
                }
            }

            // Updates stop after the first successful fix; errors leave them running so later
            // fixes can still succeed.
            if (mTencentLocationManager != null) {
                mTencentLocationManager.removeUpdates(this); // 停止定位
            }
        } else {
            mTvPublishCity.setText(getString(R.string.location_fail));
        }

    }


    /**
     * Reacts to provider status changes by name: "wifi" with status 5 and "GPS" with status 4 each
     * show their off toast; other names or statuses are ignored.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        if (name.equals("wifi")) {
            if (status == 5) {
                ToastUtils.showToast(getString(R.string.location_off));
            }
        } else if (name.equals("GPS")) {
            if (status == 4) {
                ToastUtils.showToast(getString(R.string.gps_off));
            }
        }
    }


    /**
     * 权限动态申请结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result decides: if it is granted, location starts; otherwise a
        // dialog pointing to permission settings is shown.
        if (requestCode == PERMISSIONS_REQUEST) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                PermissionSetDialogUtils.showSetPermission(mActivity);
            }
        }
    }


    //城市选择器
    private void pickerViewMethod() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            // options1 is the province index and options2 the city index into the nested lists;
            // options3 is unused because the picker has two levels.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (mTencentLocationManager != null) {
                    mTencentLocationManager.removeUpdates(FirstpageFragment.this); // 停止定位
                }
                // Stopping location first keeps a later fix from changing the label; the name and
                // id come from the same [options1][options2] slot, and both are saved to
                // preferences before the list is queried with true as its first argument.
                city_name_dis = mTotalCityList.get(options1).get(options2);
                mTvPublishCity.setText(city_name_dis);
                SPUtil.put(mActivity, "cityName", city_name_dis);
                mCityId = mTotalCityIdList.get(options1).get(options2);
                SPUtil.put(mActivity, "cityId", mCityId);
                mADListPresenter.queryADList(true, mCityId, 1);
            }
        })
                .setSubmitText(getString(R.string.sure))//确定按钮文字
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setContentTextSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(mActivity, R.color.mainColor))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(mActivity, R.color.grayColor_6))//取消按钮文字颜色
                .setTitleText(getString(R.string.select_city))//标题
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .build();

        // The first column shows mProList and the second the city list of the selected province,
        // starting at the first province and its first city.
        pvOptions.setPicker(mProList, mTotalCityList);//二级选择器
        pvOptions.show();
    }

    //解析json
    private void initJsonData() {//解析数据
        // Reads the whole asset into text, then walks data.regionList, where each province has a
        // name and its own regionList of cities with a name and id. Any exception is only printed,
        // and the lists keep whatever was added before it.
        try {
            StringBuilder json = new StringBuilder();
            InputStream inputStream = mActivity.getAssets().open("city_json.json");
            byte[] buffer = new byte[inputStream.available()];
            int i;
            // Reads until read returns -1, appending each chunk decoded as UTF-8.
            do {
                i = inputStream.read(buffer);
                if (i == -1) {
                    break;
                }
                json.append(new String(buffer, 0, i, StandardCharsets.UTF_8));
            } while (true);
            inputStream.close();

            JSONObject jObject = new JSONObject(json.toString());
            JSONObject result = jObject.getJSONObject("data");
            JSONArray regionList = result.getJSONArray("regionList");

            mProList = new ArrayList<>();
            for (int item = 0; item < regionList.length(); item++) {
                JSONObject name = regionList.getJSONObject(item);
                String pro_name = name.getString("name");
                mProList.add(pro_name);
                JSONArray regionList2 = name.getJSONArray("regionList");

                // Each province fills its name and id lists in step, so both end the same length
                // and index k refers to one city in both.
                ArrayList<String> temCList = new ArrayList<>();
                ArrayList<String> temCIdList = new ArrayList<>();
                for (int ii = 0; ii < regionList2.length(); ii++) {
                    JSONObject city_name = regionList2.getJSONObject(ii);
                    String cityName = city_name.getString("name");
                    String cityId = city_name.getString("id");

                    temCList.add(cityName);
                    temCIdList.add(cityId);
                }
                // Appended right after the province name, keeping outer index j aligned with
                // mProList.
                mTotalCityList.add(temCList);
                mTotalCityIdList.add(temCIdList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
