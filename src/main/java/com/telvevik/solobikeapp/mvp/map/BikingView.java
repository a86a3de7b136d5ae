package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BaseView;

//骑行View

public interface BikingView extends BaseView {

}
