package com.telvevik.solobikeapp.amap;

/**
 * Callback interface that delivers a PositionEntity through two separate notification methods.
 */
public interface OnLocationGetListener {

    public void onLocationGet(PositionEntity position);

    public void onRegecodeGet(PositionEntity position);

}
