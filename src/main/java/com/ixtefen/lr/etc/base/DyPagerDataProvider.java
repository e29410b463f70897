/*
 * Lets a pager request an object from its host using int, text and object arguments.
 */
package com.ixtefen.lr.etc.base;

public interface DyPagerDataProvider {
    Object getDataFromActivity(int title, String content , Object object);
}
