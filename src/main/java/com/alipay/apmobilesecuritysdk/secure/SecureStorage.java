/*
 * Stores encrypted string values either as named fields of a JSON object in a file or as entries
 * in named preferences. Writes encrypt with the key from CipherUtils.getKey() and reads decrypt
 * with it. The two file methods are synchronized on the class, so one caller's read-modify-write
 * of a JSON file cannot interleave with another file call. The preference methods are not
 * synchronized. Every method swallows failures: readers return null and writers do nothing.
 */
package com.alipay.apmobilesecuritysdk.secure;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.StringUtils;
import crypto.CipherUtils;
import store.FileStorage;
import store.PrefsStorage;

public class SecureStorage {
  public static synchronized String readJsonField(String path, String fieldName) {
    if (StringUtils.isEmpty(path) || StringUtils.isEmpty(fieldName)) {
      return null;
    }
    
    try {
      String content = FileStorage.readFile(path);
      if (StringUtils.isEmpty(content)) {
        return null;
      }
      
      JSONObject obj = new JSONObject(content);
      // getString throws when the field is absent, and the catch below turns that into null.
      String encryptedValue = obj.getString(fieldName);
      if (StringUtils.isEmpty(encryptedValue)) {
        return null;
      }
      
      return CipherUtils.decrypt(CipherUtils.getKey(), encryptedValue);
    } catch (Throwable ignored) {
      return null;
    }
  }
  
  public static synchronized void writeJsonField(String path, String fieldName, String value) {
    if (StringUtils.isEmpty(path) || StringUtils.isEmpty(fieldName)) {
      return;
    }
    
    try {
      String content = FileStorage.readFile(path);
      JSONObject obj;
      
      // An unparsable existing file is replaced by a fresh object
      if (StringUtils.isNotEmpty(content)) {
        try {
          obj = new JSONObject(content);
        } catch (Exception e) {
          obj = new JSONObject();
        }
      } else {
        obj = new JSONObject();
      }
      
      String encrypted = CipherUtils.encrypt(CipherUtils.getKey(), value);
      // put replaces only this field, so other fields already in the file survive the rewrite.
      obj.put(fieldName, encrypted);
      FileStorage.writeFile(path, obj.toString());
    } catch (Throwable ignored) {}
  }
  
  public static String readSecureValue(Context ctx, String prefsName, String key) {
    if (ctx == null || StringUtils.isEmpty(prefsName) || StringUtils.isEmpty(key)) {
      return null;
    }
    
    try {
      String encrypted = PrefsStorage.readString(ctx, prefsName, key, "");
      if (StringUtils.isEmpty(encrypted)) {
        return null;
      }
      
      return CipherUtils.decrypt(CipherUtils.getKey(), encrypted);
    } catch (Throwable e) {
      return null;
    }
  }
  
  public static void writeSecureValue(Context ctx, String prefsName, String key, String value) {
    if (StringUtils.isEmpty(prefsName) || StringUtils.isEmpty(key) || ctx == null) {
      return;
    }
    
    try {
      String encrypted = CipherUtils.encrypt(CipherUtils.getKey(), value);
      Map<String, String> dataMap = new HashMap<>();
      dataMap.put(key, encrypted);
      // Passes a one-entry map, so only this key is written in this call.
      PrefsStorage.writeAll(ctx, prefsName, dataMap);
    } catch (Throwable e) {}
  }
}
