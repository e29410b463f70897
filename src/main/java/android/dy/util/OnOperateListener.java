/*
 * Operation callback given a position, a string id and string data.
 */
package android.dy.util;

/**
 * 操作按钮监听
 */
public interface OnOperateListener {
	public void operate(int  pos,String  id,String data);
}
