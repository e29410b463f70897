/*
 * Formats strings for display. It groups the digits of an amount with commas, masks phone numbers
 * and bank card numbers with asterisks, and takes the last four characters of a string. Each
 * method returns "" for null or empty input.
 */
package android.dy.util;

import android.text.TextUtils;

public class StringSubUtil {
	
	
	/**金额*/
	public  static String  money(String  money){

		if (TextUtils.isEmpty(money)) {
			return "";
		}
		String  newMoney="";
		int  index=money.indexOf(".");
		// Commas are inserted from the right so earlier indices stay valid. "1234567" has length
		// 7: a comma at 4 gives "1234,567", then one at 1 gives "1,234,567". Only the part before
		// the first "." is grouped, so "12345.67" becomes "12,345.67".
		if (index == -1) {
			StringBuffer  sb=new StringBuffer(money);
			int  lenth=money.length()-3;
			while (lenth>0) {
				sb.insert(lenth, ",");	
				lenth-=3;
			}
			newMoney=sb.toString();
		}else {
			String  newString=money.substring(0,index);
			StringBuffer  sb=new StringBuffer(newString);
			int  lenth=newString.length()-3;			
			while (lenth>0) {
				sb.insert(lenth, ",");	
				lenth-=3;
			}
			newMoney=sb.toString()+ money.substring(index, money.length());
		}
		
		return  newMoney;
	}
	
	/**电话号码*/
	public   static    String  changStrPass(String  str){
		
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		// Eleven characters keep the first 3 and last 4, so "13812345678" becomes "138****5678".
		// Longer input keeps 3 at each end and stars the middle. Lengths 3 to 10 keep the first
		// and last characters around five stars. Lengths 1 or 2 give the first character plus "*".
		if (str.length()==11) {
			return  str.substring(0, 3)+"****"+str.substring(7,11);
		}else if(str.length()>11){
			int  lenth=str.length();
			StringBuilder  sb=new StringBuilder();
			for (int i = 3; i < lenth-3; i++) {
				sb.append("*");
			}			
			return  str.substring(0, 3)+sb.toString()+str.substring(lenth-3, lenth);
		}else if(str.length()>2){
			int  lenth=str.length();
			return  str.substring(0, 1)+"*****"+str.substring(lenth-1, lenth);
		}else 
		{
			return  str.substring(0, 1)+"*";
		}
		
	}
	
	
	/**
	 * 银行卡号
	 * @param str
	 * @return
	 */
	public  static  String  pwBank(String  str){
	
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		// Input of 8 characters or fewer is returned unchanged. Otherwise the first and last 4
		// stay visible, and "\t " is inserted before each group of masked positions that starts at
		// a multiple of 4. For example, "1234567812345678" becomes "1234\t ****\t ****5678".
		if (str.length() > 8) {
			int lenth = str.length();
			StringBuilder sb = new StringBuilder();
			for (int i = 4; i < lenth - 4; i++) {
				if (i % 4 == 0) {
					sb.append("\t ");
				}
				sb.append("*");
			}
			return str.substring(0, 4) + sb.toString() + str.substring(lenth - 4, lenth);
		}
		return  str;		
	}
	
	/**
	 * 获取后4位
	 * @param str
	 * @return
	 */
	public  static  String   getEnd4(String  str){
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		// Strings of 4 characters or fewer are returned whole.
		if (str.length() > 4) {
			int lenth = str.length();
			return str.substring(lenth - 4, lenth);
		}
		return str;	
	}
}
