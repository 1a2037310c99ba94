/*
 * Static helpers that read and write int, long, Boolean and String values in one private
 * SharedPreferences file named by PREF_NAME. Each getter returns the stored value for the key, or
 * the given default when none is stored, and each setter writes a single key.
 */
package jp.co.solritec.bosstuner;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesSub {
    private static final String PREF_NAME = "KYOUSYOKUKYOUYOU_KINKI";

    static public  int getIntPreference(Context context,String sKey,int iDefault_value){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int iResult = data.getInt(sKey, iDefault_value);
        return iResult;
    }

    static public  void setIntPreference(Context context,String sKey,int iValue){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putInt(sKey, iValue);
        // commit writes synchronously on the calling thread, and its success result is ignored;
        // the other setters do the same.
        edit.commit();
    }

    static public  long getLongPreference(Context context,String sKey,long lDefault_value){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long lResult = data.getLong(sKey, lDefault_value);
        return lResult;
    }

    static public  void setLongPreference(Context context,String sKey,long lValue){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putLong(sKey, lValue);
        edit.commit();
    }

    /**
     * The Boolean default is unboxed for getBoolean, so a null default throws
     * NullPointerException.
     */
    static public  Boolean getBooleanPreference(Context context,String sKey,Boolean bDefault_value){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Boolean bResult = data.getBoolean(sKey, bDefault_value);
        return bResult;
    }

    /**
     * A null value throws NullPointerException when it is unboxed for putBoolean.
     */
    static public  void setBooleanPreference(Context context,String sKey,Boolean bValue){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putBoolean(sKey, bValue);
        edit.commit();
    }

    static public  String getStringPreference(Context context,String sKey,String sDefault_value){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String sResult = data.getString(sKey, sDefault_value);
        return sResult;
    }

    static public  void setStringPreference(Context context,String sKey,String sValue){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putString(sKey, sValue);
        edit.commit();
    }
}
