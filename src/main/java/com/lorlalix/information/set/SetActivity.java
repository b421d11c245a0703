/*
 * Settings screen built on BaseActivity's hooks: it inflates activity_set, finds the back arrow,
 * the title and two option rows, then routes their clicks through widgetClick by view id. Back
 * closes only this screen. Binding a phone number opens BindTelActivity on top of it. Logging out
 * clears the stored member, finishes every tracked activity and opens the login screen.
 */
package com.lorlalix.information.set;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalix.information.R;
import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.bind_tel.view.BindTelActivity;
import com.lorlalix.information.login.LoginActivity;
import com.lorlalix.information.utils.AppManagerUtils;
import com.lorlalix.information.utils.SPUtil;

/**
 * Settings screen, opened from the Mine tab: binding a phone number and logging out.
 */
public class SetActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvSetBindTel;
    private TextView mTvSetLogout;

    @Override
    public int bindLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void initView(View view) {
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSetBindTel = findViewById(R.id.tv_set_bind_tel);
        mTvSetLogout = findViewById(R.id.tv_set_logout);
    }

    @Override
    public void initData() {
        mTvTitle.setText(R.string.set_title);
    }

    @Override
    public void setListener() {
        // All three listeners are the activity itself, and widgetClick below tells the views apart
        // by id.
        mImgBack.setOnClickListener(this);
        mTvSetBindTel.setOnClickListener(this);
        mTvSetLogout.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_set_bind_tel:
                // This screen stays underneath the bind screen, so finishing that screen returns
                // here.
                startActivity(BindTelActivity.class);
                break;
            case R.id.tv_set_logout:
                // An empty memberId reads as logged out; RegistJPush false makes the next login
                // send its push id again.
                SPUtil.put(this, "memberId", "");
                SPUtil.put(this, "RegistJPush", false);
                // Finishing everything first means Back on the login screen cannot reach a
                // logged-in screen. This activity is finishing too, but it can still start
                // LoginActivity.
                AppManagerUtils.finishAllActivity();
                startActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to load here; apart from its title, the screen is static.
     */
    @Override
    public void doBusiness(Context mContext) {

    }
}
