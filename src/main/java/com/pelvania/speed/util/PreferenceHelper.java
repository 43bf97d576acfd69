/*
 * Wraps the app's default SharedPreferences for string, long and boolean values. Every key is
 * stored as frequency, underscore, key; the Default variants use the frequency default, so
 * putDefaultString with key feedback writes default_feedback. The single instance is created on
 * the first getInstance through a holder class, and the preferences object is fetched from
 * AppContextHolder on first use. Writes use apply unless the caller asks for an immediate write or
 * the SDK is below Gingerbread; in those cases commit blocks until the value is stored.
 */
package com.pelvania.speed.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.pelvania.utils.AppContextHolder;
import com.pelvania.utils.SystemUtil;

public class PreferenceHelper {
  private SharedPreferences sharedPreferences;
  private PreferenceHelper() {}
  private static class SingletonHolder{
    private static PreferenceHelper instance = new PreferenceHelper();
  }
  public static PreferenceHelper getInstance(){
    return SingletonHolder.instance;
  }
  /**
   * Accessors call this first because the field stays null until the first read or write.
   */
  private void ensureInitialized() {
    if (sharedPreferences == null) {
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
    }
  }
  /**
   * 存 String
   */
  public String getString(String frequency, String key, String defValue){
    ensureInitialized();
    // The prefix keeps the same key apart across frequencies. For example, daily and default with
    // key x give daily_x and default_x.
    String prime = frequency+"_"+key;
    return sharedPreferences.getString(prime, defValue);
  }
  public String getDefaultString(String key, String defValue){
    ensureInitialized();
    return getString("default", key, defValue);
  }
  public void putString(String frequency, String key, String value){ ensureInitialized(); putString(frequency, key, value, false);}
  public void putString(String frequency, String key, String value, boolean isImmediately){
    // A null frequency or key makes the write a silent no-op.
    if(frequency == null || key==null) return;
    ensureInitialized();
    String prime = frequency+"_"+key;
    // commit writes synchronously and returns once the value is stored. apply returns at once and
    // writes in the background.
    if (isImmediately||shouldCommitSynchronously()){
      sharedPreferences.edit().putString(prime, value).commit();
    } else {
      sharedPreferences.edit().putString(prime, value).apply();
    }
  }
  public String putDefaultString(String key, String value){
    ensureInitialized();
    putString("default", key, value);
    // Returns the key it was given, not the stored value.
    return key;
  }

  /**
   * 存 long
   */
  public long getLong(String frequency, String key, long defValue){
    ensureInitialized();
    String prime = frequency+"_"+key;
    return sharedPreferences.getLong(prime, defValue);
  }
  public long getDefaultLong(String key, long defValue){
    ensureInitialized();
    return getLong("default",key,defValue);
  }
  public void putLong(String frequency,String key,long value, boolean isImmediately){
    if(frequency==null||key==null) return;
    ensureInitialized();
    String prime = frequency+"_"+key;
    if(isImmediately || shouldCommitSynchronously()){
      sharedPreferences.edit().putLong(prime, value).commit();
    }else {
      sharedPreferences.edit().putLong(prime, value).apply();
    }
  }
  public void putLong(String frequency,String key,long value){ putLong(frequency, key, value, false); }
  public void putDefaultLong(String key, long value){
    putLong("default", key, value);
  }

  /**
   * 存 boolean
   */
  public boolean getBoolean(String frequency, String key, boolean defValue){
    ensureInitialized();
    String prime = frequency+"_"+key;
    return sharedPreferences.getBoolean(prime, defValue);
  }
  public boolean getDefaultBoolean(String key, boolean defValue){
    return getBoolean("default",key,defValue);
  }
  public void putBoolean(String frequency, String key, boolean value, boolean isImmediately){
    ensureInitialized();
    if (frequency==null||key==null) return;
    String prime = frequency+"_"+key;
    if (isImmediately || shouldCommitSynchronously()){
      sharedPreferences.edit().putBoolean(prime,value).commit();
    } else{
      sharedPreferences.edit().putBoolean(prime,value).apply();
    }
  }
  public void putBoolean(String frequency, String key, boolean value){
    putBoolean(frequency, key, value, false);
  }
  public void putDefaultBoolean(String key, boolean value){
    putBoolean("default", key, value);
  }
  // ==== 内部使用 ===== //
  private boolean shouldCommitSynchronously(){
    // Only devices on an SDK older than Gingerbread get commit for every write.
    return SystemUtil.getSdkVersion()<Build.VERSION_CODES.GINGERBREAD;
  }
}
