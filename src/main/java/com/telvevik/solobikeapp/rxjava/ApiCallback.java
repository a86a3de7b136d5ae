/*
 * Per-request callbacks: success with a model, failure with a code and message, and completion.
 */
package com.telvevik.solobikeapp.rxjava;

public interface ApiCallback<M> {
    void onSuccess(M model);
    void onFailure(int code, String msg);
    void onCompleted();
}
