/*
 * Wraps one private SharedPreferences file in static helpers that store, read, remove, clear and
 * list values by key. put and get pick the typed accessor from the runtime class of the value or
 * default. Every write goes through SharedPreferencesCompat, which applies asynchronously when
 * Editor.apply is found by reflection and otherwise falls back to a synchronous commit.
 */
package demo.AppWsSDK;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences工具类
 */
public class DataStorageUtils {

    /**
     * The constructor is public but always throws, so the class can be used only through its
     * static methods.
     */
    public DataStorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Every method here uses this one file, which is separate from the files written by
     * AppWsSDK.WriteData.
     */
    public static final String FILE_NAME = "apps_sy_sdk_data";

    /**
     * 添加数据
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The runtime class picks the typed setter. Any other type is stored as its toString text,
        // so a Double 1.5 is saved as the string "1.5", and a null object throws
        // NullPointerException here.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取数据
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's class decides which getter runs and what type comes back; a default of 0,
        // for example, returns an Integer. A null default or one of another type, such as Double,
        // returns null without reading. A key stored with a different type makes the typed getter
        // throw ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 移除key的数据
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 判断是否包含key
     */
    public static boolean contains(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        return sp.contains(key);
    }

    /**
     * 返回所有数据
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        return sp.getAll();
    }

    /**
     * SharedPreferences操作类
     */
    private static class SharedPreferencesCompat {

        /**
         * Looked up once, when the nested class is first used; a null result makes every write
         * fall back to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;

                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // On success the edit is applied asynchronously and the method returns. If one
                    // of the caught reflection exceptions occurs, control reaches the synchronous
                    // commit below instead.
                    sApplyMethod.invoke(editor);

                    return;
                }
            } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
                //不处理
            }

            editor.commit();
        }
    }

}
