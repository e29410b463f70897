/*
 * Provides permission and login-type checks read from shared preferences. hasResource looks for an
 * exact item in the comma-separated resources string, and a loginType of 0 or 1 marks an operator
 * or an agent.
 */
package com.ixtefen.lr.etc.base;

import android.support.v7.app.AppCompatActivity;

import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

public class BaseActivity extends AppCompatActivity {
    public boolean hasResource(String power) {
        String resources = (String) SharedPreferencesUtil.getParam(this, "resources", "");
        if (resources!=null &&!resources.equals("")) {
            // Items are not trimmed, so with resources "a, b" a check for "b" fails, because the
            // item is " b".
            String[] res = resources.split(",");
            for (String item : res) {
                if (power.equals(item))
                    return true;
            }
        }
        return false;
    }
    public boolean isOperator(){
        int type = (int) SharedPreferencesUtil.getParam(this, "loginType", -1);
        if(type == 0) {
            return true;
        }
        return  false;
    }
    public boolean isAgent(){
        int type = (int) SharedPreferencesUtil.getParam(this, "loginType", -1);
        if(type == 1) {
            return true;
        }
        return  false;
    }

}
