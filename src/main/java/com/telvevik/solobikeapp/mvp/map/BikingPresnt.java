/*
 * Presenter bound to BikingView; it declares no constructor or requests of its own.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BasePresenter;

public class BikingPresnt extends BasePresenter<BikingView> {

}
