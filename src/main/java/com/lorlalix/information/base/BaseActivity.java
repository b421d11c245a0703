package com.lorlalix.information.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlalix.information.utils.AppManagerUtils;

/**
 * Base of every screen: sets the content from bindLayout(), then runs initView, initData,
 * setListener and doBusiness in that order; clicks registered with this reach widgetClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void setListener();

    public abstract void widgetClick(View v);

    public abstract void doBusiness(Context mContext);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so AppManagerUtils.finishAllActivity() can close it.
        AppManagerUtils.addActivity(this);
        // Inflated with a null parent, so the layout_width and layout_height attributes on the
        // layout's root are not applied.
        View mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        // initView receives the same view that was just set as content, before any data is loaded.
        initView(mContextView);
        initData();
        setListener();
        doBusiness(this);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate; without it the finished screen would stay
        // registered.
        AppManagerUtils.removeActivity(this);
        super.onDestroy();
    }
}
