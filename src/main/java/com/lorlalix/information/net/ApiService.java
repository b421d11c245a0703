/*
 * Retrofit interface for every server call. Each method posts to a path relative to the base URL
 * and returns an RxJava Observable of BaseEntry, typed by the bean the caller expects. All but
 * uploadImage take a prebuilt RequestBody, so each model serialises its own JSON. uploadImage
 * sends a multipart part instead.
 */
package com.lorlalix.information.net;

import com.lorlalix.information.base.BaseEntry;
import com.lorlalix.information.bean.ADListBean;
import com.lorlalix.information.bean.ApplyADBean;
import com.lorlalix.information.bean.ApplyLendBean;
import com.lorlalix.information.bean.ApplyLendDetailsBean;
import com.lorlalix.information.bean.ApplyLendListBean;
import com.lorlalix.information.bean.ApplyLoanBean;
import com.lorlalix.information.bean.ApplyLoanDetailsBean;
import com.lorlalix.information.bean.ApplyLoanListBean;
import com.lorlalix.information.bean.BindTelBean;
import com.lorlalix.information.bean.EditLookNumBean;
import com.lorlalix.information.bean.JPushInfoBean;
import com.lorlalix.information.bean.LoginBean;
import com.lorlalix.information.bean.LookNumBean;
import com.lorlalix.information.bean.PublishADBean;
import com.lorlalix.information.bean.PublishListBean;
import com.lorlalix.information.bean.SMSBean;
import com.lorlalix.information.bean.UploadPicBean;
import com.lorlalix.information.bean.UserInfoBean;
import com.lorlalix.information.bean.UserInfoEditBean;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The server's calls: each posts the JSON body its model builds.
 */
public interface ApiService {
    /**
     * A method only describes the request; the call runs when the returned Observable is
     * subscribed.
     */
    @POST("queryADList")
    Observable<BaseEntry<ADListBean>> queryADList(@Body RequestBody body);

    @POST("applyAD")
    Observable<BaseEntry<ApplyADBean>> applyAD(@Body RequestBody body);

    /**
     * The path string must match the server's route character for character; changing its spelling
     * would send the request to a different route.
     */
    @POST("applayLend")
    Observable<BaseEntry<ApplyLendBean>> applayLend(@Body RequestBody body);

    @POST("applyLendDetails")
    Observable<BaseEntry<ApplyLendDetailsBean>> applyLendDetails(@Body RequestBody body);

    @POST("lendList")
    Observable<BaseEntry<ApplyLendListBean>> lendList(@Body RequestBody body);

    @POST("applyLoan")
    Observable<BaseEntry<ApplyLoanBean>> applyLoan(@Body RequestBody body);

    @POST("applyLoanDetails")
    Observable<BaseEntry<ApplyLoanDetailsBean>> applyLoanDetails(@Body RequestBody body);

    @POST("applyLoanList")
    Observable<BaseEntry<ApplyLoanListBean>> applyLoanList(@Body RequestBody body);

    @POST("bindTel")
    Observable<BaseEntry<BindTelBean>> bindTel(@Body RequestBody body);

    @POST("editLookNum")
    Observable<BaseEntry<EditLookNumBean>> editLookNum(@Body RequestBody body);

    @POST("setJPush")
    Observable<BaseEntry<JPushInfoBean>> setJPush(@Body RequestBody body);

    /**
     * Returns a BaseEntry typed as LoginBean, whose data holds the member id.
     */
    @POST("login")
    Observable<BaseEntry<LoginBean>> login(@Body RequestBody body);

    @POST("lookNum")
    Observable<BaseEntry<LookNumBean>> lookNum(@Body RequestBody body);

    @Multipart
    @POST("uploadImage")
    Observable<BaseEntry<UploadPicBean>> uploadImage(@Part MultipartBody.Part file);

    @POST("userInfo")
    Observable<BaseEntry<UserInfoBean>> userInfo(@Body RequestBody body);

    @POST("userInfoEdit")
    Observable<BaseEntry<UserInfoEditBean>> userInfoEdit(@Body RequestBody body);

    @POST("getSMS")
    Observable<BaseEntry<SMSBean>> getSMS(@Body RequestBody body);

    @POST("publishAD")
    Observable<BaseEntry<PublishADBean>> publishAD(@Body RequestBody body);

    @POST("publishList")
    Observable<BaseEntry<PublishListBean>> publishList(@Body RequestBody body);
}
