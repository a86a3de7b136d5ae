package com.telvevik.solobikeapp.retrofit;

import com.telvevik.solobikeapp.mvp.lock.OpenLockModel;
import com.telvevik.solobikeapp.mvp.login.UserModel;
import com.telvevik.solobikeapp.mvp.map.BikeInfoResp;
import com.telvevik.solobikeapp.mvp.map.BookResponseModel;
import com.telvevik.solobikeapp.mvp.map.CancelBookRespModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiStores {

    String API_SERVER_URL = "http://203.0.113.10:8080/api/";

    @POST("common/user/login")
    Observable<UserModel> doLogin(@Query("loginName") String loginName,
                                  @Query("password") String password);

    @POST("bike/unLock")
    Observable<OpenLockModel> openLock(@Query("deviceNumber") String deviceNumber,
                                       @Query("userId") String userId);


    @POST("appoint/appoint")
    Observable<BookResponseModel> bookBike(@Query("deviceNumber") String deviceNumber,
                                           @Query("userId") String userId);

    @POST("appoint/cancel")
    Observable<CancelBookRespModel> cancelbookBike(@Query("deviceNumber") String deviceNumber,
                                                   @Query("userId") String userId);


    @POST("bike/aroundList")
    Observable<BikeInfoResp> getBikeInfo( @Query("latitude") double latitude,
                                          @Query("longitude") double longitude,
                                          @Query("limit") boolean limit);
}
