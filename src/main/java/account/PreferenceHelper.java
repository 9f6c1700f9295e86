/*
 * Typed wrapper over named SharedPreferences files: put stores a String, Boolean, Integer, Float
 * or Long under a key, get reads back the type matching its default, remove deletes a key. Each
 * write commits synchronously.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceHelper {
	
	/**
	 * The key is removed first, so any other type, null included, just deletes the key.
	 */
	public static void put(Context context, String prefName,String key, Object obj) {
		
	    SharedPreferences.Editor editor =getPreferences(context,prefName).edit();
	    editor.remove(key);
	    if(obj instanceof String){
	    	editor.putString(key, (String)obj);
	    }else if(obj instanceof Boolean){
		    editor.putBoolean(key, (Boolean)obj);
	    }else if(obj instanceof Integer){
	    	editor.putInt(key, (Integer)obj);
	    }else if(obj instanceof Float){
	    	editor.putFloat(key, (Float)obj);
	    }else if(obj instanceof Long){
	    	editor.putLong(key, (Long)obj);
	    }
	    editor.commit();
	}
	
	/**
	 * The default's type picks the getter, so get(ctx, "p", "k", 0) returns an Integer. A null or
	 * other default returns null, and a key stored with a different type makes SharedPreferences
	 * throw ClassCastException.
	 */
	public static Object get(Context context, String prefName,String key, Object def) {
		
		SharedPreferences pref =getPreferences(context,prefName);
		if(def instanceof String){
	    	return pref.getString(key, (String)def);
		}else if(def instanceof Boolean){
		    return pref.getBoolean(key, (Boolean)def);
		}else if(def instanceof Integer){
		    return pref.getInt(key, (Integer)def);
		}else if(def instanceof Float){
		    return pref.getFloat(key, (Float)def);
		}else if(def instanceof Long){
			return pref.getLong(key, (Long)def);
		}
		return null;
	}
	
	public static void remove(Context context, String prefName,String key) {
		
		SharedPreferences pref =getPreferences(context,prefName);
		Object result = pref.getAll().get(key);
	    // Removes any stored value except an empty string.
	    if(result != null && !(result instanceof String && TextUtils.isEmpty((String) result))){
	    	SharedPreferences.Editor editor = pref.edit();
	    	editor.remove(key);
	    	editor.commit();
	    }
	}
	
	public static SharedPreferences getPreferences(Context context, String prefName) {
		// Mode 0 is Context.MODE_PRIVATE.
		return context.getSharedPreferences(prefName, 0);
	}
	
}
