/*
 * Reads and writes app settings in one named SharedPreferences file opened in MODE_MULTI_PROCESS,
 * through typed get/put pairs that take a key and, for reads, a default. Each write uses apply,
 * which updates the in-memory values at once and saves to disk in the background, so a read right
 * after a put sees the new value. putObject and getObject store a Serializable object as a Base64
 * string of its Java serialization under the key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.IOUtils;

public class PrefsUtils {



    public static SharedPreferences getPrefs(Context mContext) {
        return mContext.getSharedPreferences("dorlebex_hitfit", Context.MODE_MULTI_PROCESS);
    }

    /**
     * @param key   保存的键值
     * @param value 保存的内容
     */
    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * @param key          读取的SharedPreferences key
     * @param defaultValue 如果key对应的value为空，那么获取的内容值为defaultValue
     */
    public static int getInt(Context context, String key, int defaultValue) {
        // This reads the same file as getPrefs, so values written by putInt are visible here.
        return context.getSharedPreferences("dorlebex_hitfit", Context.MODE_MULTI_PROCESS).getInt(key, defaultValue);
    }

    //保存long类型
    public static void putLong(Context mcontext, String key, long val) {
        getPrefs(mcontext).edit().putLong(key, val).apply();
    }

    //获取保存的long数据
    public static long getLong(Context mcontext, String key, long defualt) {
        return getPrefs(mcontext).getLong(key, defualt);
    }


    //保存boolean类型
    public static void putBoolean(Context mcontext, String key, boolean val) {
        getPrefs(mcontext).edit().putBoolean(key, val).apply();
    }

    //获取保存的数据
    public static boolean getBoolean(Context mcontext, String key, boolean defualt) {
        return getPrefs(mcontext).getBoolean(key, defualt);
    }

    //保存String类型
    public static void putString(Context mcontext, String key, String val) {
        getPrefs(mcontext).edit().putString(key, val).apply();
    }

    //获取保存的数据
    public static String getString(Context mcontext, String key, String defualt) {
        return getPrefs(mcontext).getString(key, defualt);
    }

    /**
     * Serialises the object, Base64-encodes the bytes and stores the text under key. Any failure,
     * such as an object that is not Serializable, is only printed and leaves the previous value
     * for the key in place; the streams are closed quietly either way.
     */
    public static void putObject(Context app, String key, Object object) {
        SharedPreferences sp = PrefsUtils.getPrefs(app);
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            String bytesToStr = Base64.encodeToString(bytes, Base64.DEFAULT);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, bytesToStr);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(objectOutputStream);
            IOUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * Reverses putObject. A missing or empty entry, or one that cannot be decoded or deserialised,
     * returns null, so callers cannot tell these cases apart from a stored null, and they must
     * cast the result themselves.
     */
    public static Object getObject(Context app, String key) {
        SharedPreferences sp = PrefsUtils.getPrefs(app);
        String bytesToStr = sp.getString(key, "");
        if (!TextUtils.isEmpty(bytesToStr)) {
            // The stored text is decoded with the same Base64.DEFAULT flags used when encoding.
            byte[] bytes = Base64.decode(bytesToStr.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                return objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(objectInputStream);
                IOUtils.closeQuietly(byteArrayInputStream);
            }
        }
        return null;
    }
}
