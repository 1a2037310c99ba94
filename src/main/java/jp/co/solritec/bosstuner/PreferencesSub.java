package jp.co.solritec.bosstuner;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesSub {
    private static final String PREF_NAME = "KYOUSYOKUKYOUYOU_KINKI";

    static public  int getIntPreference(Context context,String iKey,int iDefault_value){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int iResult = data.getInt(iKey, iDefault_value);
        return iResult;
    }

    static public  void setIntPreference(Context context,String iKey,int iValue){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putInt(iKey, iValue);
        edit.commit();
    }

    static public  long getLongPreference(Context context,String iKey,long iDefault_value){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long iResult = data.getLong(iKey, iDefault_value);
        return iResult;
    }

    static public  void setLongPreference(Context context,String iKey,long iValue){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putLong(iKey, iValue);
        edit.commit();
    }

    static public  Boolean getBooleanPreference(Context context,String iKey,Boolean iDefault_value){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Boolean iResult = data.getBoolean(iKey, iDefault_value);
        return iResult;
    }

    static public  void setBooleanPreference(Context context,String iKey,Boolean iValue){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putBoolean(iKey, iValue);
        edit.commit();
    }

    static public  String getStringPreference(Context context,String iKey,String sDefault_value){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String sResult = data.getString(iKey, sDefault_value);
        return sResult;
    }

    static public  void setStringPreference(Context context,String iKey,String sValue){
        SharedPreferences data = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = data.edit();
        edit.putString(iKey, sValue);
        edit.commit();
    }
}
