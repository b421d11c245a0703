/*
 * Screen that shows the user agreement layout under a title bar titled 用户协议 (user agreement), with
 * a back icon that closes it. The views are looked up in initView, so initView must run before
 * initData and setListener use them.
 */
package com.lorlalix.information.agreement;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalix.information.R;
import com.lorlalix.information.base.BaseActivity;

public class ServiceAgreementActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    @Override
    public void initView(View view) {
        mImgBack = findViewById(R.id.img_back);
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    public void initData() {
        mTvTitle.setText("用户协议");
    }

    @Override
    public void setListener() {
        // Passing this compiles only because BaseActivity is a View.OnClickListener.
        mImgBack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // The img_back id finishes this screen; any other id does nothing.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;

        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_service_agreement;
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
