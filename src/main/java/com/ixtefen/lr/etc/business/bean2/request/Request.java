package com.ixtefen.lr.etc.business.bean2.request;

import com.alibaba.fastjson.JSON;

/**
 * Base of the request parameter classes; toJson() gives the "data" string sent to the server.
 */
public class Request {

    /**
     * Serializes this request (subclass properties included) to JSON.
     */
    public String toJson() {
        // fastjson reads public getters, so a field without a getter is left out, and null values
        // are omitted by default.
        return JSON.toJSONString(this);
    }
}
