/*
 * Login screen where the user requests an SMS code for a typed phone number, then logs in with the
 * number and the code. Two presenters share this activity as their view. SMSPresenter reports
 * getSMSSuccess, which unlocks login and starts a 60-second countdown on the get-code button.
 * LoginPresenter reports loginSuccess, which stores the member id and moves to the main screen.
 * The agreement box must be checked before either request, and the countdown is cancelled in
 * onDestroy.
 */
package com.lorlalix.information.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalix.information.MainActivity;
import com.lorlalix.information.R;
import com.lorlalix.information.agreement.PrivacyAgreementActivity;
import com.lorlalix.information.agreement.ServiceAgreementActivity;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.LoginBean;
import com.lorlalix.information.bean.SMSBean;
import com.lorlalix.information.login.contract.LoginContract;
import com.lorlalix.information.login.presenter.LoginPresenter;
import com.lorlalix.information.sms.contract.SMSContract;
import com.lorlalix.information.sms.presenter.SMSPresenter;
import com.lorlalix.information.utils.AppManagerUtils;
import com.lorlalix.information.utils.SPUtil;
import com.lorlalix.information.utils.ToastUtils;

public class VerficationCodeLoginActivity extends BaseActivity implements SMSContract.View, LoginContract.View {

    private ImageView            mImageViewBack;
    private EditText             mEtLoginVerificationTel;
    private EditText             mEtLoginVerificationVerficationCode;
    private TextView             mTvLoginVerficationGetCode;
    private Button               mBtnLoginVerficationLogin;
    private SMSPresenter         mSMSPresenter;
    /**
     * Set once a code request succeeds and never reset here, so login stays allowed afterwards
     * even if the number is edited.
     */
    private boolean              mIsGetVerficCode = false;
    private LoginPresenter       mLoginPresenter;
    private CheckBox             mCbAgreement;
    private TextView             mTvServiceAgreement;
    private TextView             mTvPrivacyAgreement;
    /**
     * Null until the first successful code request; kept so it can be cancelled on a repeat
     * request or in onDestroy.
     */
    private VerficCodeCountDownTimer mCountDownTimer;

    @Override
    public void initView(View rootView) {
        mImageViewBack = findViewById(R.id.img_back);
        mEtLoginVerificationTel = findViewById(R.id.et_login_verification_tel);
        mEtLoginVerificationVerficationCode = findViewById(R.id.et_login_verification_verfication_code);
        mTvLoginVerficationGetCode = findViewById(R.id.tv_login_verfication_get_code);
        mBtnLoginVerficationLogin = findViewById(R.id.btn_login_verfication_login);
        mCbAgreement = findViewById(R.id.cb_agreement);
        mTvServiceAgreement = findViewById(R.id.tv_service_agreement);
        mTvPrivacyAgreement = findViewById(R.id.tv_privacy_agreement);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_verification;
    }

    @Override
    public void initData() {
        // Both presenters receive this activity as context and as their view, which is why it
        // implements both contracts.
        mLoginPresenter = new LoginPresenter(this, this);
        mSMSPresenter = new SMSPresenter(this, this);
    }

    @Override
    public void setListener() {
        mImageViewBack.setOnClickListener(this);
        mTvLoginVerficationGetCode.setOnClickListener(this);
        mBtnLoginVerficationLogin.setOnClickListener(this);
        mTvServiceAgreement.setOnClickListener(this);
        mTvPrivacyAgreement.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_login_verfication_get_code:
                if (!mCbAgreement.isChecked()) {
                    ToastUtils.showToast(getString(R.string.agree_agreement));
                    return;
                }
                // The trimmed number is passed on as typed; this screen does no format check
                // before requesting a code.
                mSMSPresenter.getSMS(mEtLoginVerificationTel.getText().toString().trim());
                break;
            case R.id.btn_login_verfication_login:
                if (!mCbAgreement.isChecked()) {
                    ToastUtils.showToast(getString(R.string.agree_agreement));
                    return;
                }
                // Login is refused until the server has confirmed sending a code, which is tracked
                // by this flag rather than by what the code field holds.
                if (!mIsGetVerficCode) {
                    ToastUtils.showToast("请先获取验证码");
                    return;
                }
                mLoginPresenter.login(mEtLoginVerificationTel.getText().toString().trim(),
                        mEtLoginVerificationVerficationCode.getText().toString().trim());
                break;
            case R.id.tv_service_agreement:
                startActivity(ServiceAgreementActivity.class);
                break;
            case R.id.tv_privacy_agreement:
                startActivity(PrivacyAgreementActivity.class);
                break;
        }
    }

    /**
     * 获取验证码成功
     */
    @Override
    public void getSMSSuccess(SMSBean smsBean) {
        // Set before the timer starts, so login is possible while the countdown is still running.
        mIsGetVerficCode = true;
        // 60 s countdown ticking every second; the get-code button is disabled until it finishes.
        // A new countdown replaces the running one.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new VerficCodeCountDownTimer(60000, 1000);
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks that would otherwise update views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void loginSuccess(LoginBean loginBean) {
        // Same finish sequence as the one-tap screen: store memberId, finish the tracked
        // activities, open MainActivity.
        SPUtil.put(this, "memberId", loginBean.getData().getId());
        AppManagerUtils.finishAllActivity();
        startActivity(MainActivity.class);
        finish();
    }

    /**
     * Inner class so it can update the get-code button; it holds the activity until the countdown
     * ends or the screen is destroyed.
     */
    private class VerficCodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总数
         * @param countDownInterval 一般为1000
         */
        VerficCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            // Android's CountDownTimer calls onTick about once per interval and onFinish when the
            // total time has passed.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is locked from the first tick onward. The label uses integer division, so
            // 59500 ms left shows "59秒后重新获取".
            mTvLoginVerficationGetCode.setEnabled(false);
            mTvLoginVerficationGetCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Re-enables the button so a new code can be requested; a later success starts a fresh
            // timer in getSMSSuccess.
            mTvLoginVerficationGetCode.setText("重新获取");
            mTvLoginVerficationGetCode.setEnabled(true);
        }
    }
}
