/*
 * Lets a member fill in and submit an advertisement form: a city, company name, phone number,
 * three optional loan categories with their amounts, and front and back business-card photos. City
 * names and ids are read from a bundled JSON asset into parallel nested lists. Those lists feed
 * both the city picker and a name lookup once device location succeeds. Each card photo is picked,
 * cropped and uploaded through the upload presenter, and the returned file path is kept for the
 * submit call. Submitting hands every collected value plus the stored member id to the publish
 * presenter, whose success callback closes the screen.
 */
package com.lorlalix.information.publish_ad;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lorlalix.information.R;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.PublishADBean;
import com.lorlalix.information.bean.UploadPicBean;
import com.lorlalix.information.publish_ad.contract.PublishADContract;
import com.lorlalix.information.publish_ad.presenter.PublishADPresenter;
import com.lorlalix.information.upload_pic.contract.UploadPicContract;
import com.lorlalix.information.upload_pic.presenter.UploadPicPresenter;
import com.lorlalix.information.utils.GlideEngine;
import com.lorlalix.information.utils.LogUtils;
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

public class PublishADActivity extends BaseActivity implements PublishADContract.View, TencentLocationListener, UploadPicContract.View {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvPublishAdCity;
    private EditText mEtPublishAdCompanyName;
    private EditText mEtPublishAdTel;
    private CheckBox mCbPublishAdHouseLoan;
    private EditText mEtPublishAdHouseLoan;
    private CheckBox mCbPublishAdCarLoan;
    private EditText mEtPublishAdCarLoan;
    private CheckBox mCbPublishAdCreditLoan;
    private EditText mEtPublishAdCreditLoan;
    private ImageView mImgPublishAdBusinessCardFront;
    private ImageView mImgPublishAdBusinessCardReverse;
    private Button mBtnPublishAdCommit;

    /**
     * Name of the city last chosen in the picker, copied into the city label.
     */
    private String city_name_dis;

    /**
     * Created in startLocation and null until then, so every removeUpdates call checks it first.
     */
    private TencentLocationManager mTencentLocationManager;

    private PublishADPresenter mPublishADPresenter;
    private UploadPicPresenter mUploadPicPresenter;

    /**
     * Request code that links the permission request in doBusiness to the branch in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST = 0x01;

    /**
     * Province names in asset order; index i here is the same province as index i of both nested
     * city lists.
     */
    private ArrayList<String> mProList;
    /**
     * City names grouped per province, parallel to mTotalCityIdList, so the name at [i][j] has the
     * id at [i][j].
     */
    private ArrayList<ArrayList<String>> mTotalCityList = new ArrayList<>();
    /**
     * City ids shaped exactly like mTotalCityList, so a picker position or a matched name maps
     * straight to an id.
     */
    private ArrayList<ArrayList<String>> mTotalCityIdList = new ArrayList<>();

    /**
     * City id sent on submit; restored from preferences, then replaced by a picker choice, or by
     * the located city when it is still empty.
     */
    private String mCityId;
    /**
     * Server path of the uploaded front card image; null until a front upload succeeds.
     */
    private String mBusinessCardFrontUrl;
    private String mBusinessCardReverseUrl;
    /**
     * Which card the pending upload belongs to, 1 for front and 2 for back; set just before the
     * gallery opens and read when the upload result arrives.
     */
    private int mUploadPicType;

    @Override
    public void initView(View view) {
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvPublishAdCity = findViewById(R.id.tv_publish_ad_city);
        mEtPublishAdCompanyName = findViewById(R.id.et_publish_ad_company_name);
        mEtPublishAdTel = findViewById(R.id.et_publish_ad_tel);
        mCbPublishAdHouseLoan = findViewById(R.id.cb_publish_ad_house_loan);
        mEtPublishAdHouseLoan = findViewById(R.id.et_publish_ad_house_loan);
        mCbPublishAdCarLoan = findViewById(R.id.cb_publish_ad_car_loan);
        mEtPublishAdCarLoan = findViewById(R.id.et_publish_ad_car_loan);
        mCbPublishAdCreditLoan = findViewById(R.id.cb_publish_ad_credit_loan);
        mEtPublishAdCreditLoan = findViewById(R.id.et_publish_ad_credit_loan);
        mImgPublishAdBusinessCardFront = findViewById(R.id.img_publish_ad_business_card_front);
        mImgPublishAdBusinessCardReverse = findViewById(R.id.img_publish_ad_business_card_reverse);
        mBtnPublishAdCommit = findViewById(R.id.btn_publish_ad_commit);

    }

    /**
     * Loads the city lists first so the picker and the location lookup have data, then creates
     * both presenters with this activity as their view and restores the saved city id.
     */
    @Override
    public void initData() {
        initJsonData();
        mTvTitle.setText(R.string.publish_ad);
        mPublishADPresenter = new PublishADPresenter(this, this);
        mUploadPicPresenter = new UploadPicPresenter(this, this);

        mCityId = String.valueOf(SPUtil.get(this, "cityId", ""));
    }

    /**
     * Registers this activity as click listener for the back arrow, city label, both card images
     * and submit button, whose ids are the cases handled in widgetClick.
     */
    @Override
    public void setListener() {
        mImgBack.setOnClickListener(this);
        mTvPublishAdCity.setOnClickListener(this);
        mBtnPublishAdCommit.setOnClickListener(this);
        mImgPublishAdBusinessCardFront.setOnClickListener(this);
        mImgPublishAdBusinessCardReverse.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                //返回
                finish();
                break;
            case R.id.tv_publish_ad_city:
                //选择城市
                selectCity();
                break;
            case R.id.img_publish_ad_business_card_front:
                //选择名片正面照片
                mUploadPicType = 1;
                uploadPic();
                break;
            case R.id.img_publish_ad_business_card_reverse:
                //选择名片背面照片
                mUploadPicType = 2;
                uploadPic();
                break;
            case R.id.btn_publish_ad_commit:
                //提交
                String companyName = mEtPublishAdCompanyName.getText().toString().trim();
                String tel = mEtPublishAdTel.getText().toString().trim();
                String houseLoan = mEtPublishAdHouseLoan.getText().toString().trim();
                String carLoan = mEtPublishAdCarLoan.getText().toString().trim();
                String creditLoan = mEtPublishAdCreditLoan.getText().toString().trim();

                // Each loan amount is passed along with its checkbox state whether or not the box
                // is ticked.
                mPublishADPresenter.publishAD(String.valueOf(SPUtil.get(this, "memberId", "")), mBusinessCardFrontUrl, mBusinessCardReverseUrl, mCityId
                        , companyName, mCbPublishAdHouseLoan.isChecked(), mCbPublishAdCarLoan.isChecked(), mCbPublishAdCreditLoan.isChecked(), tel, houseLoan, carLoan, creditLoan);

                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        //首先查询定位权限和电话权限是否开启，同时为了选择裁切图片保存，提前也查询了存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionSetDialogUtils.isAnyPermissionDenied(this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        })) {

            // Reached when a permission is still missing; the results callback then starts
            // location only if the first requested permission is granted.
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, PERMISSIONS_REQUEST);
        } else {
            // All three permissions are already granted, or the platform is below API 23 where
            // they are granted at install time, so location can start at once.
            startLocation();
        }
    }

    /**
     * Closing the screen is the only response to a successful publish.
     */
    @Override
    public void publishADSuccess(PublishADBean bean) {
        finish();
    }

    @Override
    public void uploadPicSuccess(UploadPicBean bean) {
        // The returned path is both displayed through Glide and kept for submission; an
        // mUploadPicType other than 1 or 2 leaves both cards unchanged.
        if (mUploadPicType == 1) {
            //正面
            Glide.with(PublishADActivity.this).load(bean.getFilePath()).into(mImgPublishAdBusinessCardFront);
            mBusinessCardFrontUrl = bean.getFilePath();
        }

        if (mUploadPicType == 2) {
            //反面
            Glide.with(PublishADActivity.this).load(bean.getFilePath()).into(mImgPublishAdBusinessCardReverse);
            mBusinessCardReverseUrl = bean.getFilePath();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 初始化TencentLocationManager
        mTencentLocationManager = TencentLocationManager.getInstance(this);
        //创建定位请求
        TencentLocationRequest request = TencentLocationRequest.create();
        //设置定位请求级别
        request.setRequestLevel(3);
        //设置缓存
        request.setAllowCache(true);
        // 开始定位
        int error = mTencentLocationManager.requestLocationUpdates(request, this);
        // Codes 1 to 3 each show a toast; any other value, including success, does nothing here,
        // and fixes then arrive in onLocationChanged.
        switch (error) {
            case 1: // 设备缺少使用腾讯定位服务需要的基本条件
                ToastUtils.showToast(getString(R.string.location_sdk_fail));
                break;
            case 2: // 获取权限失败
            case 3: // 无网络
                ToastUtils.showToast(getString(R.string.location_set_fail));
                break;
            default:
                //success
                break;
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (StringUtils.isEmpty(String.valueOf(tencentLocation.getCity()))) {
            // Shows the in-progress text while the fix has no city name; a successful fix below
            // overwrites it.
            mTvPublishAdCity.setText(getString(R.string.location_ing));
        }
        if (error == TencentLocation.ERROR_OK) {
            //如果定位成功，则显示为当前城市名
            mTvPublishAdCity.setText(String.valueOf(tencentLocation.getCity()));
            SPUtil.put(PublishADActivity.this, "cityName", String.valueOf(tencentLocation.getCity()));

            // Fills the id only when none was saved or picked, keeping an earlier choice; matching
            // is by substring, so the first listed city whose name contains the located name wins,
            // even if the listed name is longer.
            if (StringUtils.isEmpty(mCityId) && !StringUtils.isEmpty(tencentLocation.getCity())) {
                //如果定位后城市id为空，则获取对应的id，代替原有的城市id传值
                for (int i = 0; i < mTotalCityList.size(); i++) {
                    for (int j = 0; j < mTotalCityList.get(i).size(); j++) {
                        if (mTotalCityList.get(i).get(j).contains(String.valueOf(tencentLocation.getCity()))) {
                            mCityId = mTotalCityIdList.get(i).get(j);
                            SPUtil.put(PublishADActivity.this, "cityId", mCityId);

                            // Setting i to the list size also ends the outer loop once the break
                            // leaves the inner one.
                            i = mTotalCityList.size();
                            break;
                        }
                    }
                }
            }

            //停止定位
            if (mTencentLocationManager != null) {
                // Updates stop after the first successful fix, so the city is set once rather than
                // following the device.
                mTencentLocationManager.removeUpdates(this);
            }
        } else {
            // The listener stays registered after an error, so a later update can still succeed
            // and replace this text.
            mTvPublishAdCity.setText(getString(R.string.location_fail));
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        //状态
        if (name.equals("wifi") && status == 5) {
            ToastUtils.showToast(getString(R.string.location_off));
        } else if (name.equals("GPS") && status == 4) {
            ToastUtils.showToast(getString(R.string.gps_off));
        }
    }

    //权限合集申请的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {

                // Denying only the phone or storage permission does not block location; an empty
                // result array, as when the request is interrupted, goes to the settings prompt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    // 若用户拒绝授权则提示开启
                    PermissionSetDialogUtils.showSetPermission(PublishADActivity.this);
                }
                break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPic() {
        // Opens a single-image gallery with camera, compression and a fixed 16:9 crop; the chosen
        // file returns through onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)//是否压缩
                .enableCrop(true)// 是否裁剪
                .showCropFrame(true)// 是否展示裁剪框
                .circleDimmedLayer(false)// 是否圆形裁剪
                .withAspectRatio(16, 9)// 裁剪比例
                .rotateEnabled(false)// 裁剪是否可旋转图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    //图片选择结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored, so the stored card URL and
        // mUploadPicType stay as they were.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
            // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的

            LocalMedia media = selectList.get(0);
            LogUtils.i("原图：" + media.getPath());
            LogUtils.i("压缩：" + media.getCompressPath());
            LogUtils.i("裁剪：" + media.getCutPath());

            // Falls back to the cropped path when no compressed file exists, which relies on crop
            // being enabled in uploadPic; the original path is never uploaded.
            if (media.isCompressed()) {
                //上传压缩的图片，节省流量
                mUploadPicPresenter.uploadPic(true, media.getCompressPath());
            } else {
                mUploadPicPresenter.uploadPic(true, media.getCutPath());

            }
        }
    }

    /**
     * 选择城市
     */
    private void selectCity() {

        //城市选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(
                this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2,
                                        int options3, View v) {

                // A manual choice stops location so that a later fix cannot overwrite the chosen
                // city text.
                if (mTencentLocationManager != null) {
                    mTencentLocationManager.removeUpdates(PublishADActivity.this);
                }

                //返回的分别是三个级别的选中位置
                city_name_dis = mTotalCityList.get(options1).get(options2);

                mTvPublishAdCity.setText(city_name_dis);
                // The same two indices address the id list, which works because both lists were
                // built in lockstep; unlike a located id, this one is kept only in memory and not
                // saved to preferences.
                mCityId = mTotalCityIdList.get(options1).get(options2);

            }
        }).setSubmitText(getString(R.string.sure))
                .setCancelText(getString(R.string.cancel))
                .setContentTextSize(16)
                .setTitleSize(18)
                .setOutSideCancelable(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(this, R.color.mainColor))
                .setCancelColor(ContextCompat.getColor(this, R.color.grayColor_6))
                .setTitleText(getString(R.string.select_city))
                //是否循环滚动
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0)
                .setOutSideCancelable(true)
                .build();

        // Two-level picker: provinces first, then the cities of the selected province, both taken
        // from the lists filled by initJsonData.
        pvOptions.setPicker(mProList, mTotalCityList);
        // 弹出选择器
        pvOptions.show();
    }

    /**
     * 初始化城市json数据
     */
    private void initJsonData() {
        try {
            StringBuilder sb = new StringBuilder();
            // Reads the whole asset into one string, with the buffer sized by available() and each
            // chunk decoded as UTF-8.
            InputStream is = getAssets().open("city_json.json");
            byte[] buffer = new byte[is.available()];
            int len;
            while ((len = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len, StandardCharsets.UTF_8));
            }
            is.close();

            // Expected shape: data.regionList of provinces, each with a name and its own
            // regionList of cities carrying name and id; only province names are kept, not
            // province ids.
            JSONObject jsonObj = new JSONObject(sb.toString());
            //获取省id和名称
            JSONObject jsonData = jsonObj.getJSONObject("data");
            JSONArray jsonPronIdName = jsonData.getJSONArray("regionList");

            mProList = new ArrayList<>();

            //获取城市id和名称
            for (int i = 0; i < jsonPronIdName.length(); i++) {
                JSONObject jsonProIdName = jsonPronIdName.getJSONObject(i);
                String name = jsonProIdName.getString("name");//省名
                mProList.add(name);
                JSONArray jsonCityIdName = jsonProIdName.getJSONArray("regionList");

                ArrayList<String> cityName = new ArrayList<>();
                ArrayList<String> cityId = new ArrayList<>();

                for (int j = 0; j < jsonCityIdName.length(); j++) {

                    JSONObject jsonCityProIdName = jsonCityIdName.getJSONObject(j);
                    String name_city = jsonCityProIdName.getString("name");//城市名
                    String id_city = jsonCityProIdName.getString("id");

                    cityName.add(name_city);
                    cityId.add(id_city);
                }

                //添加城市数据
                mTotalCityList.add(cityName);
                mTotalCityIdList.add(cityId);
            }

        } catch (Exception e) {
            // Read and parse errors are only printed, and whatever was added before the failure
            // stays in the lists.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener in case location is still running because no successful fix
        // arrived and no city was picked.
        if (mTencentLocationManager != null) {
            mTencentLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_publish_ad;
    }
}
