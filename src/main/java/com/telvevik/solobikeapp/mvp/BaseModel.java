/*
 * Generic response envelope: a status code, a message, and a payload of type T in datas.
 */
package com.telvevik.solobikeapp.mvp;

public class BaseModel<T>{
    public int code;
    public String message;

    public T datas;

}
