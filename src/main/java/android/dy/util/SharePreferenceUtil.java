/*
 * Keeps key-value settings in one private SharedPreferences file named "hljEtc", opened through
 * DyApplication.getInstance(). The wrapper is a lazily created single instance, and every write
 * calls commit, which saves synchronously. getPersonal and setPersonal are static shortcuts
 * through that instance for string values. Lists of strings are stored as one string joined with
 * "`、" and are split back on that separator when read.
 */
package android.dy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.ixtefen.lr.etc.DyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharePreferenceUtil {
	
	private SharedPreferences mSharePre;
	private static SharePreferenceUtil mShareUtil;
	
	/**
	 * The first call builds the instance, which opens the preferences file; later calls return the
	 * same object.
	 */
	public static SharePreferenceUtil getInstance() {
		if (mShareUtil == null) {
			mShareUtil = new SharePreferenceUtil();
		}
		return mShareUtil;
	}
	
	private SharePreferenceUtil() {
		mSharePre = DyApplication.getInstance().getSharedPreferences("hljEtc", Context.MODE_PRIVATE) ;
	}
	
	/**
	 * Returns "" when the tag has never been set.
	 */
	public static String getPersonal(String tag) {
		return getInstance().getString(tag, "");
	}

	public static void setPersonal(String tag, String data) {
		getInstance().saveToSP(tag, data);
	}
	
	/**
	 * 存值到SharedPreferences中
	 * key 键
	 * value 值
	 */
	public void saveToSP(String key, Object value) {
		// Chooses the typed putter from the value's runtime type. Any other type reaches the final
		// branch, whose String cast throws ClassCastException for a non-String object.
		if (value instanceof String) {
			mSharePre.edit().putString(key, (String) value).commit();  
        } else if (value instanceof Boolean) {
        	mSharePre.edit().putBoolean(key, (Boolean) value).commit();  
        } else if (value instanceof Float) {
        	mSharePre.edit().putFloat(key, (Float) value).commit();  
        } else if (value instanceof Integer) {
        	mSharePre.edit().putInt(key, (Integer) value).commit();  
        } else if (value instanceof Long) {
        	mSharePre.edit().putLong(key, (Long) value).commit();  
        } else {
        	mSharePre.edit().putString(key, (String) value).commit();  
        }
	}
	
	/**
	 * 读值
	 */
	public String getString(String key) {
		// Returns "" both when the key is missing and when no preferences are open.
		String str = "";
		if (mSharePre != null)
			str = mSharePre.getString(key, "");
		return str;
	}
	
	public String getString(String key, String defValue) {
		return mSharePre.getString(key, defValue);
	}
	
	public int getInt(String key) {
		return mSharePre.getInt(key, 0);
	}
	
	
	public float getFloat(String key) {
		return mSharePre.getFloat(key, 0.0f);
	}
	
	/**
	 * Reads the same float storage as getFloat, defaulting to 0.0f.
	 */
	public float getDouble(String key) {
		return mSharePre.getFloat(key, 0.0f);
	}
	

	public long getLong(String key, long defVal) {
		return mSharePre.getLong(key, defVal);
	}

	public boolean getBoolean(String key, boolean defVal) {
		return mSharePre.getBoolean(key, defVal);
	}

	/*******************************************List集合存储*************************************************/
	//存储集合listinfo
	public  void  setListInfo(List<String> list,String tag){	
		// Empty entries are skipped. For example, ["a","b"] gives "a`、" at i=0 and "b" at the last
		// index, so "a`、b" is stored. For ["a",""] the stored value is "a`、", and getListInfo
		// drops the trailing empty piece to give ["a"].
		if (list != null && list.size() > 0) {				
			StringBuilder sb = new StringBuilder();
			//遍历集合依次获取其值
			for(int i=0;i<list.size();i++){
				if (TextUtils.isEmpty(list.get(i).toString())) {
					continue;
				}
				if(i==list.size()-1){
					sb.append(""+list.get(i).toString()); 
				}else{
					sb.append(""+list.get(i).toString()); //拼接成以"`、"分割的字符串。
					sb.append("`、");
				}
			}
			mSharePre.edit().putString(tag, sb.toString()).commit();  
		}else{
			// A null or empty list stores "", which getListInfo reads back as an empty list.
			mSharePre.edit().putString(tag, "").commit();  
		}
	}
	
	//读取集合listinfo
	public List<String> getListInfo(String tag){
		List<String> listinfo = new ArrayList<>();
		String spInfo = mSharePre.getString(tag, "");
		if (!TextUtils.isEmpty(spInfo)) {				
			// Any element that itself contains "`、" comes back as several entries.
			String[]  idDatas = spInfo.split("`、");			
			if (idDatas != null && idDatas.length > 0) {				
				for (int i=0;i<idDatas.length;i++) {					
					if (TextUtils.isEmpty(idDatas[i])) {
						continue;
					}
					listinfo.add(idDatas[i]);
				}			
			}
		}
		return listinfo;
	}
	
	
	
	/**
	 * 移除某个Key值已经对应的值
	 */
	public boolean remove(String key) {
		Editor editor = mSharePre.edit();
		editor.remove(key);
		// commit returns whether the change was written to storage.
		return editor.commit();
	}

	/**
	 * 清除所有数据
	 */
	public boolean clear() {
		Editor editor = mSharePre.edit();
		editor.clear();
		return editor.commit();
	}

	/**
	 * 查询某个key是否存在
	 */
	public boolean contains(String key) {
		return mSharePre.contains(key);
	}

	/**
	 * 返回所有的键值对
	 */
	public Map<String, ?> getAll() {
		return mSharePre.getAll();
	}

}
