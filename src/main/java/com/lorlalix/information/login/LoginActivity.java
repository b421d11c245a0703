/*
 * Login screen offering one-tap login with the phone's own number, plus links to code-based login
 * and the agreement pages. On the one-tap path, the agreement box must be checked first. On
 * Android 6.0 and later, phone-state and SMS permissions are then requested. Finally the line
 * number is read and passed to LoginPresenter. When the presenter reports success through
 * loginSuccess, the member id is stored, the tracked activities are finished and the main screen
 * opens. The back key must be pressed twice within two seconds to leave the app.
 */
package com.lorlalix.information.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lorlalix.information.MainActivity;
import com.lorlalix.information.R;
import com.lorlalix.information.agreement.PrivacyAgreementActivity;
import com.lorlalix.information.agreement.ServiceAgreementActivity;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.LoginBean;
import com.lorlalix.information.login.contract.LoginContract;
import com.lorlalix.information.login.presenter.LoginPresenter;
import com.lorlalix.information.utils.AppManagerUtils;
import com.lorlalix.information.utils.PermissionSetDialogUtils;
import com.lorlalix.information.utils.SPUtil;
import com.lorlalix.information.utils.StringUtils;
import com.lorlalix.information.utils.ToastUtils;

public class LoginActivity extends BaseActivity implements LoginContract.View {

    /**
     * Request code checked in onRequestPermissionsResult, so only this screen's permission request
     * resumes the login.
     */
    private static final int PERMISSIONS_REQUEST         = 1;

    private Button                mBtnLoginLocalTelLogin;
    private TextView              mTvLoginOtherType;
    private TextView              mTvLoginQqLogin;
    private TextView              mTvLoginWechatLogin;
    private LoginPresenter        mLoginPresenter;
    private CheckBox              mCbAgreement;
    private TextView              mTvServiceAgreement;
    private TextView              mTvPrivacyAgreement;


    @Override
    public void initView(View rootView) {
        mBtnLoginLocalTelLogin = findViewById(R.id.btn_login_local_tel_login);
        mTvLoginOtherType = findViewById(R.id.tv_login_other_type);
        mTvLoginQqLogin = findViewById(R.id.tv_login_qq_login);
        mTvLoginWechatLogin = findViewById(R.id.tv_login_wechat_login);
        mCbAgreement = findViewById(R.id.cb_agreement);
        mTvServiceAgreement = findViewById(R.id.tv_service_agreement);
        mTvPrivacyAgreement = findViewById(R.id.tv_privacy_agreement);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // This activity is passed twice: as the Activity for requests and as the
        // LoginContract.View that receives loginSuccess.
        mLoginPresenter = new LoginPresenter(this, this);
    }

    @Override
    public void setListener() {
        // The activity itself is the listener for each of these views; clicks are then sorted by
        // view id in widgetClick.
        mBtnLoginLocalTelLogin.setOnClickListener(this);
        mTvLoginOtherType.setOnClickListener(this);
        mTvLoginQqLogin.setOnClickListener(this);
        mTvLoginWechatLogin.setOnClickListener(this);
        mTvServiceAgreement.setOnClickListener(this);
        mTvPrivacyAgreement.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_local_tel_login:
                //本机号码一键登录
                if (!mCbAgreement.isChecked()) {
                    ToastUtils.showToast(getString(R.string.agree_agreement));
                    return;
                }
                // Runtime permissions exist only from API 23 (M); below that, login goes straight
                // on. If either permission is missing, both are requested and the flow resumes in
                // onRequestPermissionsResult rather than here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionSetDialogUtils.isAnyPermissionDenied(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS})) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_SMS}, PERMISSIONS_REQUEST);
                    return;
                }
                localLogin();
                break;
            case R.id.tv_login_other_type:
                startActivity(VerficationCodeLoginActivity.class);
                break;
            case R.id.tv_login_qq_login:
                if (!mCbAgreement.isChecked()) {
                    ToastUtils.showToast(getString(R.string.agree_agreement));
                    return;
                }
                break;
            case R.id.tv_login_wechat_login:
                if (!mCbAgreement.isChecked()) {
                    ToastUtils.showToast(getString(R.string.agree_agreement));
                    return;
                }
                break;
            case R.id.tv_service_agreement:
                startActivity(ServiceAgreementActivity.class);
                break;
            case R.id.tv_privacy_agreement:
                startActivity(PrivacyAgreementActivity.class);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void loginSuccess(LoginBean loginBean) {
        // Saves the member id under the key "memberId", then finishes the activities tracked by
        // AppManagerUtils before opening MainActivity and closing this screen.
        SPUtil.put(this, "memberId", loginBean.getData().getId());
        AppManagerUtils.finishAllActivity();
        startActivity(MainActivity.class);
        finish();
    }

    private void localLogin() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty number shows a failure toast and stops without calling the presenter.
        String phoneNumber = telephonyManager.getLine1Number();
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getString(R.string.get_tel_fail));
            return;
        }
        String tel;
        // Strips the country prefix by cutting the first three characters, so "+8612345678901"
        // becomes "12345678901"; numbers without "+86" are sent unchanged.
        if (phoneNumber.contains("+86")) {
            tel = phoneNumber.substring(3);
        } else {
            tel = phoneNumber;
        }
        // One-tap login sends the number with an empty verification code.
        mLoginPresenter.login(tel, "");
    }

    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResults) {
        if (requestcode == PERMISSIONS_REQUEST) {
            // Only grantResults[0], which belongs to READ_PHONE_STATE as the first permission
            // requested, decides whether login continues; otherwise a dialog pointing to the
            // permission settings is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                localLogin();

            } else {
                PermissionSetDialogUtils.showSetPermission(this);
            }
        }
    }

    //设置双击退出
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a first press at 10000 ms shows the toast and records 10000; a second press
            // at 11500 ms gives a gap of 1500, not over 2000, so the app exits. A press at 12500
            // ms instead gives 2500 and shows the toast again. Because exitTime starts at 0, the
            // first press shows the toast.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process after finishing this screen.
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling does not close the
            // screen on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
