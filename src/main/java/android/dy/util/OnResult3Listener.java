/*
 * Callback that delivers one selection made of three strings.
 */
package android.dy.util;

/**
 * 返回结果监听
 */
public interface OnResult3Listener {
	public void select(String data1,String data2,String data3);
}
