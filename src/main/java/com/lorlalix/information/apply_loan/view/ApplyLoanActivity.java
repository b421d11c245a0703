/*
 * Collects a loan application and hands it to the presenter. initData picks the title, icon and
 * house-only fields from the "type" extra. It also fills the age, sex and usage pickers and loads
 * province and city lists from a bundled JSON asset. The city and its id come from three sources:
 * values saved in SPUtil, a one-shot location fix matched against the loaded city names, or a
 * manual choice in a two-level picker. initData uses views found in initView, so initView must run
 * first. The commit button gathers every field into one presenter call, and success closes the
 * screen.
 */
package com.lorlalix.information.apply_loan.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lorlalix.information.R;
import com.lorlalix.information.apply_loan.contract.ApplyLoanContract;
import com.lorlalix.information.apply_loan.presenter.ApplyLoanPresenter;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.ApplyLoanBean;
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

/*
 * 申请贷款
 * */

public class ApplyLoanActivity extends BaseActivity implements ApplyLoanContract.View, TencentLocationListener {
    /**
     * Request code passed to requestPermissions in initData and matched again in
     * onRequestPermissionsResult, so the two must stay equal.
     */
    private static final int PERMISSIONS_REQUEST = 1;
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvApplyLoanTitle;
    private TextView mTvApplyLoanCity;
    private EditText mEtApplyLoanName;
    private TextView mTvApplyLoanAge;
    private TextView mTvApplyLoanSex;
    private EditText mEtApplyLoanPeriod;
    private EditText mEtApplyLoanNeedLoanMin;
    private EditText mEtApplyLoanNeedLoanMax;
    private EditText mEtApplyLoanIdcard;
    private EditText mEtApplyLoanHousehold;
    private EditText mEtApplyLoanTel;
    private Button mBtnApplyLoanCommit;
    private TextView mTvApplyLoanHousingName;
    private EditText mEtApplyLoanHousingName;
    private View mVApplyLoanHousingNameUnderline;
    private TextView mTvApplyLoanHouseArea;
    private EditText mEtApplyLoanHouseArea;
    private View mVApplyLoanHouseAreaUnderline;
    private TextView mTvApplyLoanHouseTime;
    private EditText mEtApplyLoanHouseTime;
    private View mVApplyLoanHouseTimeUnderline;
    private TextView mTvApplyLoanHouseTypeHint;
    private TextView mTvApplyLoanHouseType;
    private View mVApplyLoanHouseTypeUnderline;
    private CheckBox mCbApplyLoanIdcard;
    private CheckBox mCbApplyLoanHousehold;
    private CheckBox mCbApplyLoanMarriage;
    private CheckBox mCbApplyLoanSerial;
    private CheckBox mCbApplyLoanCarCertificate;
    private CheckBox mCbApplyLoanCredit;
    private CheckBox mCbApplyLoanHouseCertificate;
    private CheckBox mCbApplyLoanJobCertificate;
    private CheckBox mCbApplyLoanStandbyHouseCertificate;
    private CheckBox mCbApplyLoanRunCertificate;
    private CheckBox mCbApplyLoanOther;
    private ApplyLoanPresenter mApplyLoanPresenter;
    /**
     * Read from the "type" extra and sent unchanged to the presenter. Values 1, 2 and 3 pick the
     * house, car and credit pledge titles and icons; 0 or any other value leaves the layout's own
     * title and icon.
     */
    private int mApplyType = 0;
    /**
     * City id sent on submit. It is set from SPUtil, from a picker choice or from a location
     * match, and stays null if none of these happens.
     */
    private String mCityId;
    private ArrayList<String> mProList;//省份List
    /**
     * Parallel to mTotalCityIdList: the name at [i][j] belongs with the id at [i][j], and
     * mProList.get(i) is the province of row i.
     */
    private ArrayList<ArrayList<String>> mTotalCityList = new ArrayList<>();//所有省份所属城市名称，二维数组
    private ArrayList<ArrayList<String>> mTotalCityIdList = new ArrayList<>();//所有省份所属城市id，二维数组
    private TencentLocationManager mTencentLocationManager;
    private List<String> mAgeStrings = new ArrayList<>();
    private List<String> mSexStrings = new ArrayList<>();
    private List<String> mTypeStrings = new ArrayList<>();
    /**
     * Name of the last city chosen in the picker; it is only written, never read here.
     */
    private String city_name_dis;

    @Override
    public int bindLayout() {
        return R.layout.activity_apply_loan;
    }

    @Override
    public void initView(View view) {

        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvApplyLoanTitle = findViewById(R.id.tv_apply_loan_title);
        mTvApplyLoanCity = findViewById(R.id.tv_apply_loan_city);
        mEtApplyLoanName = findViewById(R.id.et_apply_loan_name);
        mTvApplyLoanAge = findViewById(R.id.tv_apply_loan_age);
        mTvApplyLoanSex = findViewById(R.id.tv_apply_loan_sex);
        mEtApplyLoanPeriod = findViewById(R.id.et_apply_loan_period);
        mEtApplyLoanNeedLoanMin = findViewById(R.id.et_apply_loan_need_loan_min);
        mEtApplyLoanNeedLoanMax = findViewById(R.id.et_apply_loan_need_loan_max);
        mEtApplyLoanIdcard = findViewById(R.id.et_apply_loan_idcard);
        mEtApplyLoanHousehold = findViewById(R.id.et_apply_loan_house_regist);
        mEtApplyLoanTel = findViewById(R.id.et_apply_loan_tel);
        mBtnApplyLoanCommit = findViewById(R.id.btn_apply_loan_commit);
        //房产抵押贷专有
        mTvApplyLoanHousingName = findViewById(R.id.tv_apply_loan_housing_name);
        mEtApplyLoanHousingName = findViewById(R.id.et_apply_loan_housing_name);
        mVApplyLoanHousingNameUnderline = findViewById(R.id.v_apply_loan_housing_name_underline);
        mTvApplyLoanHouseArea = findViewById(R.id.tv_apply_loan_house_area);
        mEtApplyLoanHouseArea = findViewById(R.id.et_apply_loan_house_area);
        mVApplyLoanHouseAreaUnderline = findViewById(R.id.v_apply_loan_house_area_underline);
        mTvApplyLoanHouseTime = findViewById(R.id.tv_apply_loan_house_time);
        mEtApplyLoanHouseTime = findViewById(R.id.et_apply_loan_house_time);
        mVApplyLoanHouseTimeUnderline = findViewById(R.id.v_apply_loan_house_time_underline);
        mTvApplyLoanHouseTypeHint = findViewById(R.id.tv_apply_loan_house_type_hint);
        mTvApplyLoanHouseType = findViewById(R.id.tv_apply_loan_house_type);
        mVApplyLoanHouseTypeUnderline = findViewById(R.id.v_apply_loan_house_type_underline);
        //多选
        mCbApplyLoanIdcard = findViewById(R.id.cb_apply_loan_idcard);
        mCbApplyLoanHousehold = findViewById(R.id.cb_apply_loan_household);
        mCbApplyLoanMarriage = findViewById(R.id.cb_apply_loan_marriage);
        mCbApplyLoanSerial = findViewById(R.id.cb_apply_loan_serial);
        mCbApplyLoanCarCertificate = findViewById(R.id.cb_apply_loan_car_certificate);
        mCbApplyLoanCredit = findViewById(R.id.cb_apply_loan_credit);
        mCbApplyLoanHouseCertificate = findViewById(R.id.cb_apply_loan_house_certificate);
        mCbApplyLoanJobCertificate = findViewById(R.id.cb_apply_loan_job_certificate);
        mCbApplyLoanStandbyHouseCertificate = findViewById(R.id.cb_apply_loan_standby_house_certificate);
        mCbApplyLoanRunCertificate = findViewById(R.id.cb_apply_loan_run_certificate);
        mCbApplyLoanOther = findViewById(R.id.cb_apply_loan_other);
    }

    @Override
    public void initData() {
        initJsonData();
        // Ages 18 through 80 inclusive, 63 entries, shown as plain strings in the age picker.
        for (int i = 18; i < 81; i++) {
            mAgeStrings.add(String.valueOf(i));
        }
        mSexStrings.add(getString(R.string.man));
        mSexStrings.add(getString(R.string.woman));
        mTypeStrings.add(getString(R.string.oneself_use));
        mTypeStrings.add(getString(R.string.common_use));
        mTypeStrings.add(getString(R.string.private_use));
        // The presenter takes this activity both as context and as the view that receives
        // applyLoanSuccess.
        mApplyLoanPresenter = new ApplyLoanPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras or a missing key both leave mApplyType at 0, which keeps the default
            // title.
            mApplyType = bundle.getInt("type", 0);
            if (mApplyType == 1) {
                mTvTitle.setText(R.string.house_pledge_apply);
                mTvApplyLoanTitle.setText(R.string.house_pledge_apply);
                // getDrawable(int) on the activity needs API 21 or higher; the icon goes to the
                // left of the heading.
                mTvApplyLoanTitle.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.house_icon), null, null, null);

                // The twelve house-only views, each a label, input and underline, are made visible
                // only for type 1. For other types they keep whatever visibility the layout gives
                // them.
                mTvApplyLoanHousingName.setVisibility(View.VISIBLE);
                mEtApplyLoanHousingName.setVisibility(View.VISIBLE);
                mVApplyLoanHousingNameUnderline.setVisibility(View.VISIBLE);
                mTvApplyLoanHouseArea.setVisibility(View.VISIBLE);
                mEtApplyLoanHouseArea.setVisibility(View.VISIBLE);
                mVApplyLoanHouseAreaUnderline.setVisibility(View.VISIBLE);
                mTvApplyLoanHouseTime.setVisibility(View.VISIBLE);
                mEtApplyLoanHouseTime.setVisibility(View.VISIBLE);
                mVApplyLoanHouseTimeUnderline.setVisibility(View.VISIBLE);
                mTvApplyLoanHouseTypeHint.setVisibility(View.VISIBLE);
                mTvApplyLoanHouseType.setVisibility(View.VISIBLE);
                mVApplyLoanHouseTypeUnderline.setVisibility(View.VISIBLE);
            } else if (mApplyType == 2) {
                mTvTitle.setText(R.string.car_pledge_apply);
                mTvApplyLoanTitle.setText(R.string.car_pledge_apply);
                mTvApplyLoanTitle.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.car_icon), null, null, null);
            } else if (mApplyType == 3) {
                mTvTitle.setText(R.string.credit_pledge_apply);
                mTvApplyLoanTitle.setText(R.string.credit_pledge_apply);
                mTvApplyLoanTitle.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.credit_icon), null, null, null);
            }
        }
        // Location is skipped only when both a saved city name and a saved city id are non-empty.
        // If either is missing, the city is found again through location.
        if (!StringUtils.isEmpty(String.valueOf(SPUtil.get(this, "cityName", "")))
                && !StringUtils.isEmpty(String.valueOf(SPUtil.get(this, "cityId", "")))) {
                mTvApplyLoanCity.setText(String.valueOf(SPUtil.get(this, "cityName", "")));
                mCityId = String.valueOf(SPUtil.get(this, "cityId", ""));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//兼容安卓6.0及以上
                    // If any of the three permissions is missing, all three are requested
                    // together. The answer arrives in onRequestPermissionsResult, which starts
                    // location or shows the settings dialog.
                    if (PermissionSetDialogUtils.isAnyPermissionDenied(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
                    } else {
                        startLocation();//开启定位
                    }
                } else {
                    // Below Android 6.0, permissions are granted at install, so location starts
                    // directly.
                    startLocation();//开启定位
                }
            }
    }

    @Override
    public void setListener() {
        // The activity itself is the click listener for the six views whose ids are handled in
        // widgetClick.
        mImgBack.setOnClickListener(this);
        mTvApplyLoanCity.setOnClickListener(this);
        mTvApplyLoanAge.setOnClickListener(this);
        mTvApplyLoanSex.setOnClickListener(this);
        mTvApplyLoanHouseType.setOnClickListener(this);
        mBtnApplyLoanCommit.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.tv_apply_loan_city://选择城市
                // The soft keyboard is closed before each picker opens, so it does not cover the
                // wheel.
                hideInput();
                selectCity();
                break;
            case R.id.tv_apply_loan_sex://性别
                hideInput();
                selectData(mSexStrings, getString(R.string.select_sex), mTvApplyLoanSex);
                break;
            case R.id.tv_apply_loan_age://年龄
                hideInput();
                selectData(mAgeStrings, getString(R.string.select_age), mTvApplyLoanAge);
                break;
            case R.id.tv_apply_loan_house_type://使用/住宅类型
                hideInput();
                selectData(mTypeStrings, getString(R.string.select_house_type), mTvApplyLoanHouseType);
                break;
            case R.id.btn_apply_loan_commit://提交申请
                // Only sex text exactly equal to the "man" string is sent as "1"; anything else,
                // including an untouched field, becomes "2". Each checkbox is sent as "true" or
                // "false", and empty strings fill slots that have no input on this screen. mCityId
                // may still be null here, and the house fields are read even when hidden.
                mApplyLoanPresenter.applyLoan(String.valueOf(SPUtil.get(this, "memberId", "")), mEtApplyLoanName.getText().toString().trim(), mTvApplyLoanAge.getText().toString().trim(),
                        mTvApplyLoanSex.getText().toString().trim().equals(getString(R.string.man)) ? "1" : "2", mApplyType, mEtApplyLoanTel.getText().toString().trim(),
                        mEtApplyLoanNeedLoanMin.getText().toString().trim(), mEtApplyLoanNeedLoanMax.getText().toString().trim(),
                        mEtApplyLoanPeriod.getText().toString().trim(), String.valueOf(mCbApplyLoanCredit.isChecked()), String.valueOf(mCbApplyLoanSerial.isChecked()), String.valueOf(mCbApplyLoanIdcard.isChecked()),
                        String.valueOf(mCbApplyLoanMarriage.isChecked()), String.valueOf(mCbApplyLoanJobCertificate.isChecked()), String.valueOf(mCbApplyLoanHousehold.isChecked()),
                        String.valueOf(mCbApplyLoanHouseCertificate.isChecked()), String.valueOf(mCbApplyLoanCarCertificate.isChecked()), String.valueOf(mCbApplyLoanRunCertificate.isChecked()),
                        "", "", String.valueOf(mCbApplyLoanStandbyHouseCertificate.isChecked()), "", "", "", String.valueOf(mCbApplyLoanOther.isChecked()),
                        mCityId, "", mEtApplyLoanIdcard.getText().toString().trim(), mEtApplyLoanHousehold.getText().toString().trim(), mEtApplyLoanHousingName.getText().toString().trim(),
                        mEtApplyLoanHouseArea.getText().toString().trim(), mEtApplyLoanHouseTime.getText().toString().trim(), mTvApplyLoanHouseType.getText().toString().trim());
                break;
        }
    }

    @Override
    public void applyLoanSuccess(ApplyLoanBean applyLoanBean) {
        // The screen closes only on success; failure handling is left to the contract's other
        // callbacks.
        this.finish();
    }

    /**
     * Builds a single-column picker over options. On confirm, the chosen entry's text is written
     * into textView, and that text is what widgetClick later reads back.
     */
    private void selectData(List<String> options, String title, TextView textView) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // options1 is the index of the chosen row, so the options list must not change while
            // the picker is open.
            textView.setText(options.get(options1));
        })
                .setSubmitText(getString(R.string.sure))//确定按钮文字
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setContentTextSize(16)//设置滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setOutSideCancelable(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(this, R.color.mainColor))
                .setCancelColor(ContextCompat.getColor(this, R.color.grayColor_6))
                .setTitleText(title)//标题文字
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .build();
        pvOptions.setPicker(options);//一级选择器
        pvOptions.show();
    }

    //选择城市
    private void selectCity() {
        // On confirm, location updates stop first, so a late location fix cannot overwrite the
        // city the user picked by hand.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            if (mTencentLocationManager != null) {
                mTencentLocationManager.removeUpdates(this);//注销此定位相关监听器
            }
            // options1 is the province row and option2 the city within it. The same pair indexes
            // the id list, so the shown name and mCityId stay matched.
            city_name_dis = mTotalCityList.get(options1).get(option2);

            mTvApplyLoanCity.setText(city_name_dis);
            mCityId = mTotalCityIdList.get(options1).get(option2);

        })
                .setSubmitText(getString(R.string.sure))//确定按钮文字
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setContentTextSize(16)//设置滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setOutSideCancelable(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(this, R.color.mainColor))
                .setCancelColor(ContextCompat.getColor(this, R.color.grayColor_6))
                .setTitleText(getString(R.string.select_city))//标题文字
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .build();
        // The second wheel shows mTotalCityList.get(i) for the province at index i of the first
        // wheel, so both lists must have the same length.
        pvOptions.setPicker(mProList, mTotalCityList);//二级选择器
        pvOptions.show();
    }

    //读取省市二级数据
    private void initJsonData() {
        // Any read or parse failure is only printed. The lists may then be left empty or partly
        // filled, and the city picker and location matching work with whatever was loaded.
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream is = this.getAssets().open("city_json.json");
            // The buffer is sized from available(), and the loop appends each chunk read, decoded
            // as UTF-8, until read returns -1.
            byte[] buffer = new byte[is.available()];
            int len = -1;
            while ((len = is.read(buffer)) != -1)
                stringBuilder.append(new String(buffer, 0, len, StandardCharsets.UTF_8));
            is.close();
            // Expected shape: data.regionList is an array of provinces, each with "name" and its
            // own regionList of cities that carry "name" and "id".
            JSONObject json = new JSONObject(stringBuilder.toString());
            JSONObject jsonObject = json.getJSONObject("data");
            JSONArray proJsonArray = jsonObject.getJSONArray("regionList");
            mProList = new ArrayList<>();
            for (int i = 0; i < proJsonArray.length(); i++) {
                JSONObject pro = proJsonArray.getJSONObject(i);
                String name = pro.getString("name");
                mProList.add(name);
                JSONArray cityJsonArray = pro.getJSONArray("regionList");
                ArrayList<String> cityList = new ArrayList<>();//每个省份的城市名称
                ArrayList<String> cityIdList = new ArrayList<>();//每个省份城市的ID
                for (int j = 0; j < cityJsonArray.length(); j++) {
                    JSONObject city = cityJsonArray.getJSONObject(j);
                    String cityName = city.getString("name");
                    String cityId = city.getString("id");
                    cityList.add(cityName);
                    cityIdList.add(cityId);
                }
                // Rows are added only after a province's cities are fully read, so province index
                // i lines up in all three lists.
                mTotalCityList.add(cityList);
                mTotalCityIdList.add(cityIdList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开启定位
    private void startLocation() {
        // The manager is kept in a field so the picker, the location callback and onDestroy can
        // all remove this listener.
        mTencentLocationManager = TencentLocationManager.getInstance(this);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3);//根据定位级别选择位置return
        request.setAllowCache(true);//设置定位是否允许缓存
        int error = mTencentLocationManager.requestLocationUpdates(request, this);
        // The return code is checked only for feedback: 0 does nothing, 1 shows one toast, 2 or 3
        // show another, and other values are ignored.
        switch (error) {
            case 0:
                break;
            case 1:
                ToastUtils.showToast(getString(R.string.location_sdk_fail));
                break;
            case 2:
            case 3:
                ToastUtils.showToast(getString(R.string.location_set_fail));
                break;
        }
    }

    //定位监听器回调
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // An empty city shows the "locating" text first; an error fix then replaces it with the
        // failure text.
        if (StringUtils.isEmpty(String.valueOf(tencentLocation.getCity()))) {
            mTvApplyLoanCity.setText(getString(R.string.location_ing));
        }
        // 定位成功
        if (error == TencentLocation.ERROR_OK) {
            // On success, the located city replaces whatever city text was shown, even one taken
            // from the picker.
            mTvApplyLoanCity.setText(String.valueOf(tencentLocation.getCity()));
            // An id is looked up only when none is set yet. The search goes through provinces and
            // cities in order and takes the first name that contains the located city as a
            // substring. For example, with located city "Foo", the first entry "Foo City" supplies
            // its id at the same [i][j].
            if (StringUtils.isEmpty(mCityId) && !StringUtils.isEmpty(tencentLocation.getCity())) {
                found:
                for (int i = 0; i < mTotalCityList.size(); i++) {
                    for (int j = 0; j < mTotalCityList.get(i).size(); j++) {
                        if (mTotalCityList.get(i).get(j).contains(String.valueOf(tencentLocation.getCity()))) {
                            mCityId = mTotalCityIdList.get(i).get(j);
                            // The labelled break leaves both loops at the first match; with no
                            // match, mCityId keeps its empty value.
                            break found;
                        }
                    }
                }
            }
            // Updates stop after the first good fix, so location runs once per request.
            if (mTencentLocationManager != null) {
                mTencentLocationManager.removeUpdates(this);//注销此定位相关监听器
            }
        } else {
            // On a failed fix updates keep running, so a later callback can still fill in the
            // city.
            mTvApplyLoanCity.setText(getString(R.string.location_fail));
            // 定位失败
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Only these two provider and status pairs raise a toast; all other status reports are
        // ignored.
        if (name.equals("wifi") && status == 5) {
            ToastUtils.showToast(getString(R.string.location_off));
        } else if (name.equals("GPS") && status == 4) {
            ToastUtils.showToast(getString(R.string.gps_off));
        }
    }

    //接收权限设置的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                // Only the first result is checked, so the first permission asked, coarse
                // location, decides whether location starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //接受允许
                    startLocation();
                } else {
                    //拒绝，弹窗
                    PermissionSetDialogUtils.showSetPermission(this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before destruction stops the shared manager from calling back into
        // a finished activity.
        if (mTencentLocationManager != null) {
            mTencentLocationManager.removeUpdates(this);//注销此定位相关监听器
        }
        super.onDestroy();
    }

    //隐藏软键盘
    private void hideInput() {
        // peekDecorView returns null before the window has a decor view, and then there is no
        // keyboard to hide.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
