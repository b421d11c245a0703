/*
 * Sends the lend-list requests for one screen. Each method packs its arguments into a JSON body,
 * posts it through the shared Retrofit service's lendList call on an IO thread, and hands the raw
 * response string back on the main thread. The stored activity and the caller's loading flag go to
 * each BaseObserver. The callback is the only way results leave this class, since nothing is
 * returned. Both methods use the same endpoint and differ only in the extra lenderId field.
 */
package com.lorlalix.information.apply_lend_list.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.apply_lend_list.contract.ApplyLendListContract;
import com.lorlalix.information.base.BaseEntry;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.ApplyLendListBean;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApplyLendListModel implements ApplyLendListContract.Model{

    /**
     * Activity handed to the BaseObserver of each request for as long as this model lives.
     */
    private Activity mActivity;

    public ApplyLendListModel(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 放贷列表
     * @param isShowLoading
     * @param cityId
     * @param lendType
     * @param applyLendListCallBack
     */
    @Override
    public void applyLendList(boolean isShowLoading, final String cityId,
                              int lendType,
                              final ApplyLendListContract.IApplyLendListCallBack applyLendListCallBack) {

        JSONObject object = new JSONObject();
        // cityId is sent as a number, so Integer.parseInt throws NumberFormatException for empty
        // or non-numeric text before any request is made. The presenter screens out empty ids
        // first.
        object.put("cityId", Integer.parseInt(cityId));
        object.put("lendType", lendType);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),object.toString());

        final Observable<BaseEntry<ApplyLendListBean>> observable = RetrofitUtil.getInstance().initRetrofit()
                .lendList(body);

        // subscribeOn moves the network call off the UI thread and observeOn brings delivery back
        // to the main thread, so the callback may touch views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplyLendListBean>(mActivity,isShowLoading) {
                    // Only the success hook is overridden, so from this class the callback hears
                    // about successful replies and nothing else.
                    @Override
                    protected void onSuccees(String result) {
                        applyLendListCallBack.onSuccess(result);
                    }
                });
    }

    /**
     * 我的放贷列表
     * @param isShowLoading
     * @param cityId
     * @param lendType
     * @param lenderId
     * @param applyLendListCallBack
     */
    @Override
    public void myApplyLendList(boolean isShowLoading, final String cityId,
                              int lendType,String lenderId,
                              final ApplyLendListContract.IApplyLendListCallBack applyLendListCallBack) {

        JSONObject object = new JSONObject();
        object.put("cityId", Integer.parseInt(cityId));
        object.put("lendType", lendType);
        // lenderId goes in as the text it was given, unlike cityId, which is converted to an
        // integer.
        object.put("lenderId",lenderId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),object.toString());

        final Observable<BaseEntry<ApplyLendListBean>> observable = RetrofitUtil.getInstance().initRetrofit()
                .lendList(body);

        // Same threading and observer setup as the full list above, so both requests behave alike
        // apart from the body.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplyLendListBean>(mActivity,isShowLoading) {
                    @Override
                    protected void onSuccees(String result) {
                        applyLendListCallBack.onSuccess(result);
                    }
                });
    }

}
