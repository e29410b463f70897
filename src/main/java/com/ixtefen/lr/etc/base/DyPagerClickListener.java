/*
 * Callback contract through which a pager passes an int and text to its host.
 */
package com.ixtefen.lr.etc.base;

//只传递值
public interface DyPagerClickListener {
    void operate(int title, String content);
}
