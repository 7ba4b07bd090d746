package com.dalnotra.easyuse.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

/**
 * Json 解析工具
 *
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * JSON String 转化为T JavaBean
     * (String jsonStr, Class<T> cls) 如果T初始化时有成员变量在内存中(如List)，会丢失内存中原数据
     *
     * @param jsonString
     * @param cls
     * @return
     * @throws JSONException
     */
    public synchronized static <T> T parseObject(String jsonString, Class<T> cls)
            throws JSONException {
        // Returns null for null or empty input and when parsing fails. The error is only printed
        // and never reaches the caller. Every method locks on JsonUtils.class, so calls run one at
        // a time.
        T t = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                t = JSON.parseObject(jsonString, cls);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
       return t;
    }

    /**
     * list包含对象转换为JSONString
     *
     * @param object
     * @return
     */
    public synchronized static String toJsonString(Object object) {
        // Null input yields an empty string.
        String jsonString = "";
        if (object != null) {
            jsonString = JSON.toJSONString(object);
        }
        return jsonString;
    }



    /**
     * JSON String 转化为List JavaBean
     *
     * @param jsonString
     * @param cls
     * @return
     * @throws JSONException
     */
    public synchronized static <T> List<T> parseArray(String jsonString, Class<T> cls)
            throws JSONException {
        // Same contract as parseObject: null on empty input or on a parse error.
        List<T> list = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                list = JSON.parseArray(jsonString, cls);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
