/*
 * Adapts an RxJava observer for API calls whose items are BaseEntry wrappers. On subscribe it
 * shows a progress dialog when isShow is set. Each item is re-serialized to JSON with Gson and
 * passed to the subclass's onSuccees. Completion or error dismisses the dialog, and an error
 * becomes a toast: a fixed network message for connection, timeout and unknown-host failures,
 * otherwise the exception message.
 */
package com.lorlalix.information.base;

import android.accounts.NetworkErrorException;
import android.app.Activity;

import com.google.gson.GsonBuilder;
import com.lorlalix.information.utils.LogUtils;
import com.lorlalix.information.utils.ProgressDialogUtils;
import com.lorlalix.information.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<BaseEntry<T>> {

    /**
     * Stays true when the one-argument constructor is used.
     */
    private boolean isShow = true;//是否显示dialog，默认显示
    private Activity mActivity;

    public BaseObserver(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public BaseObserver(Activity mActivity, boolean isShow) {
        this.mActivity = mActivity;
        this.isShow = isShow;
    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart(isShow);
    }

    @Override
    public void onNext(BaseEntry<T> baseEntry) {
        try {
            //将BaseEntry重新序列化为json返回
            String jsonResp = new GsonBuilder().disableHtmlEscaping().create().toJson(baseEntry);
            onSuccees(jsonResp);
        } catch (Exception e) {
            // Exceptions thrown by onSuccees, including parsing errors in callbacks, are only
            // printed; onComplete still runs and dismisses the dialog.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Dismissed first, so the dialog closes even if building the failure toast throws.
        onRequestEnd();
        try {
            if (e instanceof ConnectException || e instanceof TimeoutException || e instanceof NetworkErrorException || e instanceof UnknownHostException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        onRequestEnd();
    }

    /**
     * 成功回调
     */
    protected abstract void onSuccees(String jsonResp) throws Exception;

    /**
     * 失败或错误方法
     */
    private void onFailure(Throwable e, boolean isNetWorkError) {
        if (isNetWorkError) {
            ToastUtils.showToast("网络异常");
        } else {
            LogUtils.i(e.getMessage());
            ToastUtils.showToast(e.getMessage());
        }
    }

    /**
     * 请求开始时，显示的dialog等
     */
    private void onRequestStart(final boolean isShow) {
        if (isShow) {
            ProgressDialogUtils.showProgress(mActivity);
        }
    }

    /**
     * 请求结束时，关闭的dialog等
     */
    private void onRequestEnd() {
        // Called whether or not a dialog was shown, including when isShow was false.
        ProgressDialogUtils.dismissProgress();
    }
}
