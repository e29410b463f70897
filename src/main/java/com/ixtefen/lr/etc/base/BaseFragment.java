/*
 * Empty Fragment base that screen fragments can extend.
 */
package com.ixtefen.lr.etc.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
