/*
 * View contract exposing only the Context it runs in.
 */
package com.ixtefen.lr.etc.base;

import android.content.Context;

public interface BaseView {

    Context getContext();
}
