/*
 * Contract for a fragment to receive key events that its host activity forwards to it.
 */
package android.dy.widget.web;

import android.view.KeyEvent;

/**
 * 由Activity转发按键事件给Fragment，返回true表示已处理。
 */
public interface FragmentKeyDown {

    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
