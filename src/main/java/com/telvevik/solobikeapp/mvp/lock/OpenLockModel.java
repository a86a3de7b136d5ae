/*
 * A typed BaseModel whose payload class, OpenLockModelInner, declares no fields of its own.
 */
package com.telvevik.solobikeapp.mvp.lock;

import com.telvevik.solobikeapp.mvp.BaseModel;

import java.io.Serializable;

public class OpenLockModel extends BaseModel<OpenLockModel.OpenLockModelInner> {

    public static class OpenLockModelInner implements Serializable {
    }
}
