/*
 * Posts a loan-offer application: every form value becomes one field of a JSON object, which is
 * sent as a UTF-8 JSON body through the Retrofit service's applayLend call, with the work on the
 * IO scheduler and the result delivered on the main thread. The reply is not parsed here; its raw
 * string goes to the caller's IApplyLendCallBack. The numeric strings are parsed before any
 * request is built, so the caller has to check them first.
 */
package com.lorlalix.information.apply_lend.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.apply_lend.contract.ApplyLendContract;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.ApplyLendBean;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApplyLendModel implements ApplyLendContract.Model {

    private Activity mActivity;

    public ApplyLendModel(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void applyLend(String lenderId, String name, String cityId, String cycle, String rates, String ratestype, int lendType, String phoneNum, boolean credit, boolean record, boolean carded, boolean familyRegister, boolean certificates, boolean drivingPermit, boolean workProof, boolean property, boolean spareHouse, boolean marriage, boolean other,  String mark, String minLend, String maxLend, final ApplyLendContract.IApplyLendCallBack iApplyLendCallBack) {
        JSONObject json = new JSONObject();
        json.put("lenderId", lenderId);
        json.put("name", name);
        // cityId, minLend and maxLend are sent as JSON numbers; Integer.parseInt throws
        // NumberFormatException for an empty, non-digit or out-of-int-range value such as "12a",
        // and then nothing is sent.
        json.put("cityId", Integer.parseInt(cityId));
        json.put("cycle", cycle);
        // rates is sent as a double, so "1.5" becomes 1.5, while cycle and ratestype stay strings.
        json.put("rates", Double.parseDouble(rates));
        json.put("ratestype", ratestype);
        json.put("lendType", lendType);
        json.put("phoneNum", phoneNum);
        // The eleven boolean flags are copied as-is under their own parameter names.
        json.put("credit", credit);
        json.put("record", record);
        json.put("carded", carded);
        json.put("familyRegister", familyRegister);
        json.put("certificates", certificates);
        json.put("drivingPermit", drivingPermit);
        json.put("workProof", workProof);
        json.put("property", property);
        json.put("spareHouse", spareHouse);
        json.put("marriage", marriage);
        json.put("other", other);
        json.put("mark", mark);
        json.put("minLend", Integer.parseInt(minLend));
        json.put("maxLend", Integer.parseInt(maxLend));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        RetrofitUtil.getInstance().initRetrofit().applayLend(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplyLendBean>(mActivity) {
                    @Override
                    protected void onSuccees(String json) {
                        // Only BaseObserver's success hook is overridden here.
                        iApplyLendCallBack.onSuccess(json);
                    }
                });
    }
}
