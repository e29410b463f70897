package com.ixtefen.lr.etc.bean.common;

/**
 * Raw reply of the remote (card issuer) system. The app only carries it inside the recharge beans
 * and reads no field of it.
 */
public class RemoteResultBean {
}
