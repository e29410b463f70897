/*
 * Presenter contract with a single onStop callback.
 */
package com.ixtefen.lr.etc.base;

public interface BasePresenter {
    void onStop();
}
