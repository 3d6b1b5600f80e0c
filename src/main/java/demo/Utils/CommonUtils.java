/*
 * Wraps fastjson parsing and serialization of untyped maps, and unpacks server responses that are
 * a JSON object with an integer "code" plus a payload. getHttpData and parsingServerData pull the
 * "data" map out of a code-0 response and fall back to an empty map. postNetEncryptData seals a
 * request under a fresh AES key, which is itself RSA-encrypted into "traceid". The two
 * getNetDecrypt methods reverse that for code-0 responses. Encryption and decryption failures are
 * logged and reported as the literal string "null" rather than thrown.
 */
package demo.Utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    public static int Code_PERMISSION = 1001;
    public static int Code_INSTALLPACKAGES = 1002;

    public static int Code_READ_PHONE_STATE = 1021;

    //获取http 数据结果 结果data
    public static Map getHttpData(String result) {
        // Returns the "data" map only when "code" parses to 0. A nonzero code, a null "data" or
        // any exception all yield a new empty map, so callers cannot tell a failure from an empty
        // payload. Exceptions include unparsable JSON, a missing "code" (NullPointerException) and
        // a non-object "data" (ClassCastException).
        try {
            Map resultMap = CommonUtils.jsonStrToObject(result);

            int code = Integer.parseInt(resultMap.get("code").toString());
            if (code == 0) {
                Map data = (Map) resultMap.get("data");
                if (data == null) {
                    data = new HashMap();
                }
                return data;
            } else {
                LogUtil.d(TAG, "getHttpData data is null  result:" + result + "code: " + code);
                return new HashMap();
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "getHttpData  Exception: " + e);
            return new HashMap();
        }
    }

    //String 转 Object
    public static Map jsonStrToObject(String data) {
        // A JSON object string parses to a map. Input whose top level is an array or a scalar
        // fails the cast with ClassCastException, which only the try-wrapped callers absorb.
        return (Map) JSON.parse(data);
    }

    //Object 转 String
    public  static  String ObjectTojsonStr(Map data) {
        return  JSON.toJSONString(data);
    }

    //获取时间戳
    public static int getSecondTimestampTwo(Date date) {
        if (null == date) {
            return 0;
        }
        // Milliseconds are divided by 1000 with integer truncation before parsing back to int,
        // e.g. 5999 ms gives 5.
        String timestamp = String.valueOf(date.getTime()/1000);
        return Integer.valueOf(timestamp);
    }

    public static String getType(Object o){
        return o.getClass().toString();
    }

    //网络请求 对象加密
    private static String netEncrypt(String key, String data) {
        String traceid = "null";
        String cryData = "null";
        try {

            // A new random UUID string is the per-request AES key, so identical data encrypts
            // differently on each call.
            String aesKey = UUID.randomUUID().toString();

            cryData = AESUtils.encrypt(aesKey, data);

            // The AES key travels with the payload only in RSA-encrypted form under "traceid";
            // netDecrypt depends on this same pairing.
            traceid = RSAUtils.encrypt(aesKey);

            Map finalData = new HashMap();
            finalData.put("traceid", traceid);
            finalData.put("data", cryData);

            return  CommonUtils.ObjectTojsonStr(finalData);
        } catch (Exception e) {
            LogUtil.d("netEncrypt", "error => " + e);
        }
        return "null";

    }

    //网络请求 对象解密
    private static String netDecrypt(String key, String data) {

        try {
            // Recovers the per-request AES key from the RSA-encrypted "traceid" before the payload
            // can be decrypted.
            String pwd = RSAUtils.decrypt(key);

            return AESUtils.decrypt(pwd, data);
        } catch (Exception e) {
            LogUtil.d("netDecrypt", "error => " + e);

        }
        return "null";

    }


    /*
    *
    * @params str 普通字符串
    *
    * return 加密后字符串
    * */
    public static String postNetEncryptData(String str) {
        return netEncrypt("", str);
    }

    /*
    *
    * @params str 网络请求返回的数据字符串
    *
    * return 解密后字符串
    * */
    public static String getNetDecryptData(String str) {
        Map map = CommonUtils.jsonStrToObject(str);
        Log.d(TAG, "getNetDecryptData: " + map);
        // Unlike getHttpData, this path has no try block, so malformed JSON or a missing "code"
        // throws to the caller. Only a nonzero code returns the string "null".
        int code = Integer.parseInt(map.get("code").toString());
        if (code == 0) {
            String resultStr = netDecrypt((String) map.get("traceid"), (String) map.get("data"));

            Log.d(TAG, "getNetDecryptData: data" + resultStr);
            return resultStr;
        } else {
            return "null";
        }
    }

    /*
    *
    * @params str 网络请求返回的数据字符串
    *
    * return 解密后字符串——> map （解密json字符串——> map）
    * */
    public static Map getNetDecryptData2Map(String str) {
        Map map = CommonUtils.jsonStrToObject(str);
        Log.d(TAG, "getNetDecryptData: " + map);
        int code = Integer.parseInt(map.get("code").toString());
        if (code == 0) {
            String resultStr = netDecrypt((String) map.get("traceid"), (String) map.get("data"));
            Log.d(TAG, "getNetDecryptData: data" + resultStr);
            // The decrypted text must itself be a JSON object. A nonzero code returns null here,
            // not the empty map that parsingServerData returns.
            return CommonUtils.jsonStrToObject(resultStr);
        } else {
            return null;
        }
    }


    /*
    *
    * 解析sever返回数据，code 为 0 时返回其中的 data
    * @params result 网络请求返回的数据字符串
    *
    * return 字典
    * */
    public static Map parsingServerData(String result) {
        // Same unwrapping as getHttpData, except that a nonzero code is not logged.
        try {
            Map resultMap = CommonUtils.jsonStrToObject(result);
            int code = Integer.parseInt(resultMap.get("code").toString());
            if (code == 0) {
                Map data = (Map) resultMap.get("data");
                if (data == null) {
                    data = new HashMap();
                }
                return data;
            } else {
                return new HashMap();
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "getHttpData  Exception: " + e);
            return new HashMap();
        }
    }
}
