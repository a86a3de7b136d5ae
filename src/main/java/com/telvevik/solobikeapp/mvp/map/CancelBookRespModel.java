/*
 * Cancel-booking response; its BaseModel payload is an empty Serializable inner class, so there
 * are no payload fields to read.
 */
package com.telvevik.solobikeapp.mvp.map;

import com.telvevik.solobikeapp.mvp.BaseModel;

import java.io.Serializable;

public class CancelBookRespModel extends BaseModel<CancelBookRespModel.CancelBookRespModelInner>{

    public static class CancelBookRespModelInner implements  Serializable{
    }
}
