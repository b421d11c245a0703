/*
 * Shows a loan-application form whose title and icon depend on an integer "type" extra. It lets
 * the user pick a city from a two-level province/city list loaded from a bundled JSON asset, and
 * sends the form through ApplyLendPresenter. The city comes from one of three sources: a cached
 * name and id in SPUtil, a Tencent location fix matched against the loaded city names, or a manual
 * pick. Each source can set mCityId, which the commit button sends. Location updates start only
 * once the permissions are in place, and a successful submission closes the screen.
 */
package com.lorlalix.information.apply_lend.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lorlalix.information.R;
import com.lorlalix.information.apply_lend.contract.ApplyLendContract;
import com.lorlalix.information.apply_lend.presenter.ApplyLendPresenter;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.ApplyLendBean;
import com.lorlalix.information.utils.PermissionSetDialogUtils;
import com.lorlalix.information.utils.SPUtil;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请放贷
 */
public class ApplyLendActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, TencentLocationListener, ApplyLendContract.View {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvBussinessRequireTitle;
    private TextView mTvBussinessRequireCity;
    private EditText mEtBussinessRequireName;
    private EditText mEtBussinessRequireNeedLoanMin;
    private EditText mEtBussinessRequireNeedLoanMax;
    private EditText mEtBussinessRequirePeriod;
    private RadioButton mRbBussinessRequireYear;
    private RadioButton mRbBussinessRequireMonth;
    /**
     * Rate unit sent with the form: "0" for yearly and "1" for monthly, as set in
     * onCheckedChanged. It starts at "0" so that an untouched radio group is sent as yearly.
     */
    private String mRatestype = "0";
    private EditText mEtBussinessRequireRate;
    private EditText mEtBussinessRequireTel;
    private CheckBox mCbBussinessRequireIdcard;
    private CheckBox mCbBussinessRequireHousehold;
    private CheckBox mCbBussinessRequireCarCertificate;
    private CheckBox mCbBussinessRequireMarriage;
    private CheckBox mCbBussinessRequireSerial;
    private CheckBox mCbBussinessRequireCredit;
    private CheckBox mCbBussinessRequireHouseCertificate;
    private CheckBox mCbBussinessRequireStandbyHouseCertificate;
    private CheckBox mCbBussinessRequireJobCertificate;
    private CheckBox mCbBussinessRequireRunCertificate;
    private CheckBox mCbBussinessRequireOther;
    private Button mBtnBussinessRequireCommit;

    /**
     * Province names from the JSON asset, in file order. This stays null if the asset cannot be
     * opened or lacks the top-level keys, and selectCity hands it to the picker as the first
     * column.
     */
    private ArrayList<String> mProList;
    /**
     * Parallel to mTotalCityIdList: entry [i][j] here is the name of the city whose id is at
     * [i][j] there, and index i matches mProList. Both are filled together in initJsonData so that
     * the indexes always line up.
     */
    private ArrayList<ArrayList<String>> mTotalCityList = new ArrayList<>();
    private ArrayList<ArrayList<String>> mTotalCityIdList = new ArrayList<>();
    private RadioGroup mRgBussinessRequireRateType;
    /**
     * Last city name chosen in the picker. It is only written in onOptionsSelect.
     */
    private String city_name_dis;
    private TencentLocationManager mTencentLocationManager;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the location permission
     * request made in initData.
     */
    private static final int PERMISSIONS_REQUEST = 1;
    private int mLendType = 0; //1：房产抵押，2：车辆抵押，3：信用贷
    /**
     * Region id sent on commit. It is taken from SPUtil, from the first name match after a
     * location fix, or from the picker. It stays null if none of these succeeds.
     */
    private String mCityId;
    private ApplyLendPresenter mApplyLendPresenter;

    @Override
    public int bindLayout() {
        return R.layout.activity_apply_lend;
    }

    @Override
    public void initView(View view) {
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvBussinessRequireTitle = findViewById(R.id.tv_bussiness_require_title);
        mTvBussinessRequireCity = findViewById(R.id.tv_bussiness_require_city);
        mEtBussinessRequireName = findViewById(R.id.et_bussiness_require_name);
        mEtBussinessRequireNeedLoanMin = findViewById(R.id.et_bussiness_require_need_loan_min);
        mEtBussinessRequireNeedLoanMax = findViewById(R.id.et_bussiness_require_need_loan_max);
        mEtBussinessRequirePeriod = findViewById(R.id.et_bussiness_require_period);
        mRbBussinessRequireYear = findViewById(R.id.rb_bussiness_require_year);
        mRbBussinessRequireMonth = findViewById(R.id.rb_bussiness_require_month);
        mRgBussinessRequireRateType = findViewById(R.id.rg_bussiness_require_rate_type);
        mEtBussinessRequireRate = findViewById(R.id.et_bussiness_require_rate);
        mEtBussinessRequireTel = findViewById(R.id.et_bussiness_require_tel);
        mCbBussinessRequireIdcard = findViewById(R.id.cb_bussiness_require_idcard);
        mCbBussinessRequireHousehold = findViewById(R.id.cb_bussiness_require_household);
        mCbBussinessRequireMarriage = findViewById(R.id.cb_bussiness_require_marriage);
        mCbBussinessRequireSerial = findViewById(R.id.cb_bussiness_require_serial);
        mCbBussinessRequireCarCertificate = findViewById(R.id.cb_bussiness_require_car_certificate);
        mCbBussinessRequireCredit = findViewById(R.id.cb_bussiness_require_credit);
        mCbBussinessRequireHouseCertificate = findViewById(R.id.cb_bussiness_require_house_certificate);
        mCbBussinessRequireJobCertificate = findViewById(R.id.cb_bussiness_require_job_certificate);
        mCbBussinessRequireStandbyHouseCertificate = findViewById(R.id.cb_bussiness_require_standby_house_certificate);
        mCbBussinessRequireRunCertificate = findViewById(R.id.cb_bussiness_require_run_certificate);
        mCbBussinessRequireOther = findViewById(R.id.cb_bussiness_require_other);
        mBtnBussinessRequireCommit = findViewById(R.id.btn_bussiness_require_commit);
    }

    @Override
    public void initData() {
        mRgBussinessRequireRateType.setOnCheckedChangeListener(this);
        // The presenter is created and the city JSON is parsed before any location request starts,
        // because onLocationChanged searches mTotalCityList to find a city id.
        mApplyLendPresenter = new ApplyLendPresenter(this, this);
        initJsonData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLendType = bundle.getInt("type", 0);
            // Only types 1, 2 and 3 change the header text and icon. Any other value, including
            // the default 0, leaves the layout's own title in place.
            if (mLendType == 1) {
                mTvTitle.setText(R.string.house_property);
                mTvBussinessRequireTitle.setText(R.string.house_property);
                Drawable drawable1 = getDrawable(R.mipmap.house_icon);
                mTvBussinessRequireTitle.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);

            } else if (mLendType == 2) {
                mTvTitle.setText(R.string.car_property);
                mTvBussinessRequireTitle.setText(R.string.car_property);
                Drawable drawable1 = getDrawable(R.mipmap.car_icon);
                mTvBussinessRequireTitle.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            } else if (mLendType == 3) {
                mTvTitle.setText(R.string.credit_property);
                mTvBussinessRequireTitle.setText(R.string.credit_property);
                Drawable drawable1 = getDrawable(R.mipmap.credit_icon);
                mTvBussinessRequireTitle.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            }
        }

        // A cached city is used only when both its name and its id are non-empty. In that case no
        // location request is made at all.
        if (!StringUtils.isEmpty(String.valueOf(SPUtil.get(this, "cityName", ""))) && !StringUtils.isEmpty(String.valueOf(SPUtil.get(this, "cityId", "")))) {
            mTvBussinessRequireCity.setText(String.valueOf(SPUtil.get(this, "cityName", "")));
            mCityId = String.valueOf(SPUtil.get(this, "cityId", ""));

        } else {
            //6.0以上，需要动态检测权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String arr[] = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Only when one of them is missing are the three permissions requested, and the
                // method returns early. startLocation then runs from onRequestPermissionsResult
                // instead of here.
                if (PermissionSetDialogUtils.isAnyPermissionDenied(this, arr)) {
                    requestPermissions(arr, PERMISSIONS_REQUEST);
                    return;
                }
            }
            // Reached on older platforms, or when none of the three permissions is denied.
            startLocation();
        }
    }

    @Override
    public void setListener() {
        mImgBack.setOnClickListener(this);
        mTvBussinessRequireCity.setOnClickListener(this);
        mBtnBussinessRequireCommit.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_bussiness_require_city:
                hideInput();
                selectCity();
                break;
            case R.id.btn_bussiness_require_commit:
                // Gathers the member id from SPUtil, the trimmed name, period, rate and phone, the
                // current mCityId, mRatestype and mLendType, and one flag per document checkbox.
                // It also passes an empty string and the minimum and maximum loan amounts; those
                // two are sent without trimming, unlike the other text fields. The result comes
                // back through applyLendSuccess.
                mApplyLendPresenter.applyLend(String.valueOf(SPUtil.get(this, "memberId", "")), mEtBussinessRequireName.getText().toString().trim(), mCityId, mEtBussinessRequirePeriod.getText().toString().trim(), mEtBussinessRequireRate.getText().toString().trim(), mRatestype, mLendType, mEtBussinessRequireTel.getText().toString().trim(), mCbBussinessRequireCredit.isChecked(), mCbBussinessRequireSerial.isChecked(), mCbBussinessRequireIdcard.isChecked(), mCbBussinessRequireHousehold.isChecked(), mCbBussinessRequireCarCertificate.isChecked(), mCbBussinessRequireRunCertificate.isChecked(), mCbBussinessRequireJobCertificate.isChecked(), mCbBussinessRequireHouseCertificate.isChecked(), mCbBussinessRequireStandbyHouseCertificate.isChecked(), mCbBussinessRequireMarriage.isChecked(), mCbBussinessRequireOther.isChecked(), "", mEtBussinessRequireNeedLoanMin.getText().toString(), mEtBussinessRequireNeedLoanMax.getText().toString());
                break;
        }
    }

    @Override
    public void applyLendSuccess(ApplyLendBean applyLendBean) {
        // A successful application simply closes the screen, returning to the previous one.
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Besides storing the rate unit, the checked button is drawn in mainColor and the other in
        // whiteColor, so the two colours always swap together.
        if (checkedId == R.id.rb_bussiness_require_year) {
            mRatestype = "0";
            mRbBussinessRequireYear.setTextColor(ActivityCompat.getColor(this, R.color.mainColor));
            mRbBussinessRequireMonth.setTextColor(ActivityCompat.getColor(this, R.color.whiteColor));
        } else if (checkedId == R.id.rb_bussiness_require_month) {
            mRatestype = "1";
            mRbBussinessRequireYear.setTextColor(ActivityCompat.getColor(this, R.color.whiteColor));
            mRbBussinessRequireMonth.setTextColor(ActivityCompat.getColor(this, R.color.mainColor));
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        //实例化定位的一个sdk
        mTencentLocationManager = TencentLocationManager.getInstance(this);
        //设置定位请求的参数
        TencentLocationRequest request = TencentLocationRequest.create();
        //设置定位请求级别
        request.setRequestLevel(3);
        //是否支持使用缓存定位结果
        request.setAllowCache(true);

        //开始定位
        int error = mTencentLocationManager.requestLocationUpdates(request, this);
        // Only the return codes 1, 2 and 3 raise a toast: 1 shows the SDK-failure text, while 2
        // and 3 share the settings-failure text. Any other value shows nothing, and results then
        // arrive through onLocationChanged.
        if (error == 1) {
            ToastUtils.showToast(getString(R.string.location_sdk_fail));
        } else if (error == 2) {
            ToastUtils.showToast(getString(R.string.location_set_fail));
        } else if (error == 3) {
            ToastUtils.showToast(getString(R.string.location_set_fail));
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // An empty city shows the "locating" text first. On success the next branch overwrites it
        // with the reported city.
        if (StringUtils.isEmpty(String.valueOf(tencentLocation.getCity()))) {
            mTvBussinessRequireCity.setText(R.string.location_ing);
        }
        if (error == TencentLocation.ERROR_OK) {
            mTvBussinessRequireCity.setText(String.valueOf(tencentLocation.getCity()));
            // The city id is only looked up when none is known yet, so a cached or picked id is
            // never replaced by a location match.
            if (StringUtils.isEmpty(mCityId) && !StringUtils.isEmpty(tencentLocation.getCity())) {

                // The isBreak flag lets the inner match also end the outer loop, so the first
                // province in file order that holds a match wins. For example, if the located city
                // is "Abc" and province 2 lists "Abc City" at index 5, mCityId becomes
                // mTotalCityIdList.get(2).get(5).
                for (int i = 0; i < mTotalCityList.size(); i++) {
                    boolean isBreak = false;

                    for (int j = 0; j < mTotalCityList.get(i).size(); j++) {
                        if (mTotalCityList.get(i).get(j).contains(String.valueOf(tencentLocation.getCity()))) {
                            isBreak = true;
                            mCityId = mTotalCityIdList.get(i).get(j);
                            break;
                        }
                    }
                    if (isBreak) {
                        break;
                    }
                }
            }
            if (mTencentLocationManager != null) {
                // Updates stop after the first successful fix, so later fixes cannot overwrite the
                // field. A failed fix keeps updates running and shows the failure text.
                mTencentLocationManager.removeUpdates(this);
            }
        } else {
            mTvBussinessRequireCity.setText(R.string.location_fail);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Only these two status pairs raise a toast. All other providers and status values are
        // ignored.
        if (name.equals("wifi") && status == 5) {
            //定位权限没有开启或未开启WIFI模块
            ToastUtils.showToast(getString(R.string.location_off));
        } else if (name.equals("GPS") && status == 4) {
            //GPS渠道没有开启
            ToastUtils.showToast(getString(R.string.gps_off));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            // Only the first result decides, which is ACCESS_COARSE_LOCATION in the array
            // requested in initData. The phone-state and storage results do not matter here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                //用户不同意，向用户展示该权限作用
                PermissionSetDialogUtils.showSetPermission(this);
            }
        }
    }

    /**
     * 只显示两级
     */
    private void selectCity() {
        // The picker shows two columns, provinces and their cities, starting at the first entry of
        // each. Its indexes map straight into the parallel name and id lists.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Location updates are removed on a manual pick, so that a later fix cannot
                // replace the chosen city's name in the text field.
                if (mTencentLocationManager != null) {
                    mTencentLocationManager.removeUpdates(ApplyLendActivity.this);
                }
                //返回的分别是三个级别的选中位置
                city_name_dis = mTotalCityList.get(options1).get(options2);
                mTvBussinessRequireCity.setText(city_name_dis);
                mCityId = mTotalCityIdList.get(options1).get(options2);

            }
        }).setSubmitText(getString(R.string.sure)).setCancelText(getString(R.string.cancel)).setContentTextSize(16).setTitleSize(18).setOutSideCancelable(true).setTitleColor(Color.BLACK).setSubmitColor(ContextCompat.getColor(this, R.color.mainColor)).setCancelColor(ContextCompat.getColor(this, R.color.grayColor_6)).setTitleText(getString(R.string.select_city)).setCyclic(false, false, false).setSelectOptions(0, 0).setOutSideCancelable(true)
                .build();
        // The first column is mProList and the second is the per-province city list. If
        // initJsonData failed, mProList is null and the picker has nothing to show.
        pvOptions.setPicker(mProList, mTotalCityList);//添加数据源
        pvOptions.show();
    }

    private void initJsonData() {
        try {
            StringBuilder strBuild = new StringBuilder();
            // The asset is expected to hold data.regionList as an array of provinces, each with a
            // name and its own regionList of cities, each city with a name and an id.
            InputStream is = getAssets().open("city_json.json");
            int len;
            // 定义缓冲区
            byte[] buf = new byte[is.available()];
            while ((len = is.read(buf)) != -1) {
                // 往缓冲区中写入数据
                strBuild.append(new String(buf, 0, len, StandardCharsets.UTF_8));
            }
            // 关闭数据流
            is.close();
            JSONObject jsonObject = new JSONObject(strBuild.toString());
            JSONObject dataResult = jsonObject.getJSONObject("data");
            JSONArray provienceArray = dataResult.getJSONArray("regionList");
            mProList = new ArrayList<>();
            // A province and its city arrays are appended in the same pass, which keeps mProList,
            // mTotalCityList and mTotalCityIdList at the same length and order.
            for (int i = 0; i < provienceArray.length(); i++) {
                JSONObject obj = provienceArray.getJSONObject(i);
                String itemName = obj.getString("name");
                mProList.add(itemName);
                JSONArray cityArray = obj.getJSONArray("regionList");
                ArrayList<String> cityName = new ArrayList<>();
                ArrayList<String> cityId = new ArrayList<>();

                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObj = cityArray.getJSONObject(j);
                    String name = cityObj.getString("name");
                    String id = cityObj.getString("id");
                    cityName.add(name);
                    cityId.add(id);
                }
                mTotalCityList.add(cityName);
                mTotalCityIdList.add(cityId);
            }

        } catch (Exception e) {
            // Any I/O or JSON error is only printed. The lists keep whatever was added before the
            // failure, so the screen still opens with a partial or empty city list.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        //停止定位
        if (mTencentLocationManager != null) {
            // Removing the listener here stops the location manager from calling back into an
            // activity that is being destroyed.
            mTencentLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void doBusiness(Context mContext) {

    }
    private void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        // The decor view can be null before the window is set up, in which case the keyboard is
        // left alone. Otherwise the keyboard is hidden before the city picker opens.
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
