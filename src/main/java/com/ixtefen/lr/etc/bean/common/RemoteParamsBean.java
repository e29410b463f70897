package com.ixtefen.lr.etc.bean.common;

/**
 * Copy of the parameters the server sent on to the remote (card issuer) system. The app only
 * carries it inside the recharge beans and reads no field of it.
 */
public class RemoteParamsBean {
}
