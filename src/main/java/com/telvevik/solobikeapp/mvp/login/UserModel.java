/*
 * A typed BaseModel whose payload carries only a userId string, which can be read through
 * getUserId and has no setter.
 */
package com.telvevik.solobikeapp.mvp.login;

import com.telvevik.solobikeapp.mvp.BaseModel;

import java.io.Serializable;

public class UserModel extends BaseModel<UserModel.UserModelInner> {

    public static class UserModelInner implements Serializable {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
