/*
 * Declares the server's HTTP endpoints as Retrofit methods, each returning an RxJava Observable of
 * its response model. Login sends form fields; the other calls put their arguments in the URL
 * query string of a POST request.
 */
package com.telvevik.solobikeapp.retrofit;

import com.telvevik.solobikeapp.mvp.lock.OpenLockModel;
import com.telvevik.solobikeapp.mvp.login.UserModel;
import com.telvevik.solobikeapp.mvp.map.BikeInfoResp;
import com.telvevik.solobikeapp.mvp.map.BookResponseModel;
import com.telvevik.solobikeapp.mvp.map.CancelBookRespModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiStores {

    String API_SERVER_URL = "http://203.0.113.10:8080/api/";

    // The credentials go in the form body, so the password stays out of URLs and their logs.
    @FormUrlEncoded
    @POST("common/user/login")
    Observable<UserModel> doLogin(@Field("loginName") String loginName,
                                  @Field("password") String password);

    /**
     * deviceNumber and userId go in the query string, so they appear in the request URL.
     */
    @POST("bike/unLock")
    Observable<OpenLockModel> openLock(@Query("deviceNumber") String deviceNumber,
                                       @Query("userId") String userId);


    /**
     * Booking and cancelling take the same two query parameters and differ only in path and
     * response type.
     */
    @POST("appoint/appoint")
    Observable<BookResponseModel> bookBike(@Query("deviceNumber") String deviceNumber,
                                           @Query("userId") String userId);

    @POST("appoint/cancel")
    Observable<CancelBookRespModel> cancelbookBike(@Query("deviceNumber") String deviceNumber,
                                                   @Query("userId") String userId);


    /**
     * The boolean limit is sent as the text true or false.
     */
    @POST("bike/aroundList")
    Observable<BikeInfoResp> getBikeInfo( @Query("latitude") double latitude,
                                          @Query("longitude") double longitude,
                                          @Query("limit") boolean limit);
}
