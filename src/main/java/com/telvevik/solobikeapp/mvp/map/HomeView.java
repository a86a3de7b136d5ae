/*
 * Callbacks a view implements to receive nearby bikes or an error message.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BaseView;

public interface HomeView extends BaseView {

    void onGetBikeSucess(BikeInfoResp bikeInfoResp);

    void onGetBikeFailed(String errorMsg);
}
