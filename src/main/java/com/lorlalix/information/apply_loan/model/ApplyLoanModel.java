/*
 * Builds the loan application request. The applicant's form values become one JSON object, which
 * is posted through the shared Retrofit service's applyLoan call on an IO thread, and the raw
 * response string goes to the callback on the main thread. Most values are sent as the strings
 * received. Age, sex and regionId are converted to integers, and the minimum and maximum amounts
 * are joined into one field. ApplyLoanPresenter checks the fields before calling.
 */
package com.lorlalix.information.apply_loan.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorlalix.information.apply_loan.contract.ApplyLoanContract;
import com.lorlalix.information.base.BaseEntry;
import com.lorlalix.information.base.BaseObserver;
import com.lorlalix.information.bean.ApplyLoanBean;
import com.lorlalix.information.net.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 申请贷款
 */
public class ApplyLoanModel implements ApplyLoanContract.Model{

    /**
     * Activity handed to the BaseObserver for each request.
     */
    private Activity mActivity;

    public ApplyLoanModel(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 申请贷款
     * @param memberId
     * @param name
     * @param age
     * @param sex
     * @param loanType
     * @param phoneNum
     * @param minAmount
     * @param maxAmount
     * @param cycle
     * @param credit
     * @param record
     * @param carded
     * @param marriage
     * @param workProof
     * @param familyRegister
     * @param property
     * @param certificates
     * @param drivingPermit
     * @param drivingLicense
     * @param insurance
     * @param spareHouse
     * @param assetsSurvey
     * @param neighbourhood
     * @param indoor
     * @param other
     * @param regionId
     * @param mark
     * @param idCard
     * @param houseHold
     * @param houseName
     * @param houseArea
     * @param houseTime
     * @param houseType
     * @param applyLoanCallBack
     */
    @Override
    public void applyLoan(String memberId, String name, String age, String sex,
                          int loanType, String phoneNum,
                          String minAmount, String maxAmount, String cycle,
                          String credit, String record, String carded,
                          String marriage, String workProof, String familyRegister,
                          String property, String certificates, String drivingPermit,
                          String drivingLicense, String insurance, String spareHouse,
                          String assetsSurvey, String neighbourhood, String indoor,
                          String other, String regionId, String mark,
                          String idCard, String houseHold, String houseName,
                          String houseArea, String houseTime, String houseType,
                          final ApplyLoanContract.IApplyLoanCallBack applyLoanCallBack) {

        // Keys are filled in one at a time. When minAmount is empty and maxAmount is "50", which
        // ApplyLoanPresenter allows, the amount field becomes "-50".
        JSONObject object = new JSONObject();
        object.put("memberId",memberId);
        object.put("name",name);
        // age and sex are sent as numbers. Integer.parseInt throws NumberFormatException on empty
        // or non-numeric text before any request, so these must hold digits such as "30" and not a
        // label.
        object.put("age", Integer.parseInt(age));
        object.put("sex", Integer.parseInt(sex));
        object.put("loanType", loanType);
        object.put("phoneNum",phoneNum);
        // "amount" is a single "min-max" string built from the arguments. For example, minAmount
        // "10" and maxAmount "50" give "10-50".
        object.put("amount",minAmount+"-"+maxAmount);
        object.put("cycle",cycle);
        object.put("credit",credit);
        object.put("record",record);
        object.put("carded",carded);
        object.put("marriage",marriage);
        object.put("workProof",workProof);
        object.put("familyRegister",familyRegister);
        object.put("property",property);
        object.put("certificates",certificates);
        object.put("drivingPermit",drivingPermit);
        object.put("drivingLicense",drivingLicense);
        object.put("insurance",insurance);
        object.put("spareHouse",spareHouse);
        object.put("assetsSurvey",assetsSurvey);
        object.put("neighbourhood",neighbourhood);
        object.put("indoor",indoor);
        object.put("other",other);
        // regionId is also parsed to an integer, so an empty value would throw; the presenter
        // rejects an empty regionId before calling.
        object.put("regionId",Integer.parseInt(regionId));
        object.put("mark",mark);
        // The idCard argument is written under the key "carded1", while the separate carded
        // argument keeps the key "carded". These key names are what the endpoint receives, so
        // renaming either one changes the request.
        object.put("carded1",idCard);
        object.put("houseHold",houseHold);
        object.put("houseName",houseName);
        object.put("houseArea",houseArea);
        object.put("houseTime",houseTime);
        object.put("houseType",houseType);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),object.toString());

        final Observable<BaseEntry<ApplyLoanBean>> observable = RetrofitUtil.getInstance().initRetrofit()
                .applyLoan(body);

        // Same threading as the lend list: network work on the IO scheduler, delivery on the main
        // thread. This BaseObserver is built with only the activity, so no loading flag is passed
        // from here.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplyLoanBean>(mActivity) {
                    // Only success is forwarded; this class never calls the callback for a failed
                    // request.
                    @Override
                    protected void onSuccees(String result) {
                        applyLoanCallBack.onSuccess(result);
                    }
                });
    }

}
