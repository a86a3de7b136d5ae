/*
 * Callbacks a view implements to learn whether a bike booking succeeded.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BaseView;

//预约View

public interface BookView extends BaseView {
    void onBookBIkeFailed(String errorMsg);
    void OnBookBikeSucess(BookResponseModel bookModel);
}
