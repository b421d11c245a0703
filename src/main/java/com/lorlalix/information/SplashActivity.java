/*
 * Entry screen that asks for four runtime permissions where needed and then, after 1.5 seconds,
 * opens either the login screen or the main screen, depending on whether a member id is stored.
 * initData either requests the permissions or goes straight to skip. When the request is answered,
 * onRequestPermissionsResult calls skip on a grant and shows a settings dialog otherwise. skip
 * creates the timer that onDestroy cancels.
 */
package com.lorlalix.information;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.lorlalix.information.base.BaseActivity;
import com.lorlalix.information.login.LoginActivity;
import com.lorlalix.information.utils.PermissionSetDialogUtils;
import com.lorlalix.information.utils.SPUtil;
import com.lorlalix.information.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * @describe: 启动页面
 */


public class SplashActivity extends BaseActivity {
    /**
     * Request code that ties the permission request in initData to its answer in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST = 1;
    /**
     * Created only in skip. It stays null while the user is still at the permission prompt, hence
     * the null check in onDestroy.
     */
    private Timer mTimer;

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
        // Below Android 6.0, permissions are granted at install, so the screen moves on at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionSetDialogUtils.isAnyPermissionDenied(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            })) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                        PERMISSIONS_REQUEST);
            } else {
                skip();
            }
        } else {
            skip();
        }
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    private void skip() {
        // The stored value is turned into text, and a missing entry falls back to the default. An
        // id that counts as empty sends the user to LoginActivity; any other id goes to
        // MainActivity.
        String memberId = String.valueOf(SPUtil.get(SplashActivity.this, "memberId", ""));
        // 设置一个定时器，1.5秒之后执行里面的代码，跳转到登录页或主界面
        final Intent intent = new Intent();

        if (StringUtils.isEmpty(memberId)) {
            intent.setClass(SplashActivity.this, LoginActivity.class);
        } else {
            intent.setClass(SplashActivity.this, MainActivity.class);
        }
        // The timer runs its task on a background thread, not the main thread; the activity is
        // finished after the start so back does not return to the splash screen. onDestroy
        // cancels the timer, so it neither fires after the user has left nor keeps its thread.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }, 1500);   //设置1.5秒钟延迟
    }

    /**
     * Cancelling before super.onDestroy keeps a pending task from starting the next screen after
     * this one is gone.
     */
    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /*
     * 回调函数
     * grantResults数组中保存用户点击的情况，PackageManager.PERMISSION_GRANTED为同意授权，否则用户拒绝授权。
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's request code is handled; any other code is ignored.
        switch (requestCode) {
            case PERMISSIONS_REQUEST:
                // The first permission in request order decides the outcome. An empty result,
                // which the platform delivers when the request is interrupted, leads to the
                // settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    skip();
                } else {
                    PermissionSetDialogUtils.showSetPermission(SplashActivity.this);
                }
                break;
            default:
                break;
        }
    }
}
