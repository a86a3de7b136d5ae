/*
 * Callbacks a view implements to learn the result of cancelling a bike booking.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BaseView;

//取消预约View

public interface CancelBookView extends BaseView {
    void onCancelBookBIkeFailed(String errorMsg);
    void OnCancelBookBikeSucess(CancelBookRespModel cancelBookRespModel);
}
