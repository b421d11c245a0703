/*
 * Screen where the user binds a phone number. Tapping the code button asks SMSPresenter for an
 * SMS, a successful send starts a 60-second countdown that locks the button, and completing the
 * code input calls BindTelPresenter with the stored member id and the typed phone number. A
 * successful bind closes the screen and a failed one re-enables the code input. The countdown
 * timer is the one piece of shared state and is cancelled when the activity is destroyed.
 */
package com.lorlalix.information.bind_tel.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalix.information.R;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bean.BindTelBean;
import com.lorlalix.information.bean.SMSBean;
import com.lorlalix.information.bind_tel.contract.BindTelContract;
import com.lorlalix.information.bind_tel.presenter.BindTelPresenter;
import com.lorlalix.information.sms.contract.SMSContract;
import com.lorlalix.information.sms.presenter.SMSPresenter;
import com.lorlalix.information.utils.SPUtil;
import com.lorlalix.information.utils.VerificationCodeInput;

public class BindTelActivity extends BaseActivity implements BindTelContract.View, SMSContract.View{

    private ImageView mImgBack;
    private TextView mTvTitle;
    private EditText mEtBindTelInputTel;
    private VerificationCodeInput mVerBindTel;
    private TextView mTvBindTelGetVerficCode;

    private SMSPresenter mSMSPresenter;
    private BindTelPresenter mBindTelPresenter;
    /**
     * Null until the first SMS request succeeds; afterwards holds the single countdown driving the
     * code button.
     */
    private VerficCodeCountDownTimer mCountDownTimer;

    @Override
    public int bindLayout() {
        return R.layout.activity_bind_tel;
    }

    @Override
    public void initView(View view) {
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mEtBindTelInputTel = findViewById(R.id.et_bind_tel_input_tel);
        mVerBindTel = findViewById(R.id.ver_bind_tel);
        mTvBindTelGetVerficCode = findViewById(R.id.tv_bind_tel_get_verfic_code);
    }

    @Override
    public void initData() {

        mTvTitle.setText(R.string.bind_tel);

        mSMSPresenter = new SMSPresenter(this, this);
        mBindTelPresenter = new BindTelPresenter(this, this);

        // Binding fires as soon as the code input reports completion; the member id is read from
        // preferences on each call and falls back to the empty string when none is stored.
        mVerBindTel.setOnCompleteListener(code -> mBindTelPresenter.
                bindTel(String.valueOf(SPUtil.get(this, "memberId", "")),
                        mEtBindTelInputTel.getText().toString().trim(), code));
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void setListener() {
        mImgBack.setOnClickListener(this);
        mTvBindTelGetVerficCode.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_bind_tel_get_verfic_code:
                // The phone number is only trimmed here before being handed to the SMS presenter.
                String tel = mEtBindTelInputTel.getText().toString().trim();
                mSMSPresenter.getSMS(tel);
                break;
            default:
                break;
        }
    }

    @Override
    public void bindTelSuccess(BindTelBean bindTelBean) {
        finish();
    }

    @Override
    public void bindTelFail(BindTelBean bindTelBean) {
        // Re-enabling the input lets the user enter the code again after a rejected bind.
        mVerBindTel.setEnabled(true);
    }

    /**
     * Drives the code button label: disabled and showing the remaining seconds on each tick, then
     * enabled again with a retry label when time runs out.
     */
    private class VerficCodeCountDownTimer extends CountDownTimer {

        VerficCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvBindTelGetVerficCode.setEnabled(false);
            // Integer division truncates, so 59,400 ms left shows as 59 seconds.
            mTvBindTelGetVerficCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            mTvBindTelGetVerficCode.setText("重新获取");
            mTvBindTelGetVerficCode.setEnabled(true);
        }
    }

    @Override
    public void getSMSSuccess(SMSBean getSMSBean) {
        // The countdown starts only after the SMS request succeeds, and lasts 60 seconds in
        // 1-second ticks. A new timer is created on every success and replaces the running one.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new VerficCodeCountDownTimer(60000, 1000);
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
