/*
 * Host callback like DyPagerClickListener, with an extra object payload.
 */
package com.ixtefen.lr.etc.base;

public interface DyPagerClickObjectListener {
    void operate(int title, String content, Object object);
}
