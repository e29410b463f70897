/*
 * Result callback that reports either a typed success value or a failure message with a type
 * string.
 */
package com.ixtefen.lr.etc.base;

public interface HttpCallBack<T> {
    void onSuccess(T msg);

    void onFailed(String msg, String type);
}
