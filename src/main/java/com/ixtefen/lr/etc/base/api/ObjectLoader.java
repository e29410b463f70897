package com.ixtefen.lr.etc.base.api;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the LoaderApi* classes.
 */
public class ObjectLoader {

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread.
     */
    protected <T> Observable<T> observe(Observable<T> observable) {
        // Unsubscribing also cancels the HTTP call, and the cancel runs on io rather than the main
        // thread.
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The request parameters as a JSON object.
     */
    protected JSONObject paramsToJsonObj(HashMap<String, Object> params) {
        return new JSONObject(params);
    }
}
