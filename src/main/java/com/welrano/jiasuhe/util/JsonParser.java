/*
 * Wraps org.json reading and writing so that malformed text, missing keys, wrong types and most
 * null containers give back null, an empty string or a default the caller chose, instead of
 * throwing. Each getter checks its container for null, presets the result to the fallback, and
 * lets a JSONException leave that fallback in place. The setValueforKey overloads print any
 * failure and return. Conversion helpers move between JSON text and string lists. parseString2List
 * hands text to the shared Gson instance with a list type built from an element class, and getList
 * feeds it a field read through getString.
 */
package com.welrano.jiasuhe.util;

import android.text.TextUtils;

import cn.fenlavio.basiclib.utils.GsonContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Returns null both for null input and for text that is not a JSON object, so a caller cannot
     * tell the two apart.
     */
    public static JSONObject parseString(String json) {
        if (json == null)
            return null;

        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null or empty input gives null, but text that fails to parse gives an empty list. A failure
     * part way through keeps the elements read so far. getString coerces non-string elements, so
     * ["a",1] becomes a list of "a" and "1".
     */
    public static ArrayList<String> parseToArray(String json) {
        if (json == null || json.length() == 0)
            return null;

        ArrayList<String> dataset = new ArrayList<String>();
        try {
            JSONArray JSONarr = new JSONArray(json);
            for (int i = 0; i < JSONarr.length(); i++)
                dataset.add(JSONarr.getString(i));
        } catch (JSONException e) {
        }
        return dataset;
    }

    /**
     * Joins the elements with split between them, e.g. ["a","b","c"] with "," gives "a,b,c". A
     * null or empty array gives "", and a read failure returns whatever was joined so far.
     */
    public static String parseArrayToString(JSONArray JSONarr, String split) {
        if (JSONarr == null || JSONarr.length() == 0)
            return "";

        String dataStr = "";
        try {
            for (int i = 0; JSONarr != null && i < JSONarr.length(); i++)
                if (i == 0)
                    dataStr = JSONarr.getString(i);
                else
                    dataStr += split + JSONarr.getString(i);
        } catch (JSONException e) {
        }
        return dataStr;
    }

    /**
     * Null input gives an empty string.
     */
    public static String toJSONString(ArrayList<String> data) {
        if (data == null)
            return "";

        String result = "";
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < data.size(); i++)
                jsonArray.put(i, data.get(i));
            // Only a non-empty array is serialised, so ["x","y"] gives ["x","y"] but an empty list
            // gives "" rather than "[]".
            if (jsonArray.length() > 0) {
                result = jsonArray.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null object throws inside the try, and the broad catch turns that into an empty string.
     */
    public static String objectToString(JSONObject object) {
        String str = "";
        try {
            str = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The getters share one pattern: a null obj gives the default, and a missing key or a value
     * org.json cannot read as the wanted type leaves the preset default. org.json coerces where it
     * can, so a string "5" yields 5 while "abc" yields defaultValue.
     */
    public static int getInt(JSONObject obj, String name, int defaultValue) {
        if (obj == null)
            return defaultValue;

        int result = defaultValue;
        try {
            result = obj.getInt(name);
        } catch (JSONException e) {
        }
        return result;
    }

    public static long getLong(JSONObject obj, String name, long defaultValue) {
        if (obj == null)
            return defaultValue;

        long result = defaultValue;
        try {
            result = obj.getLong(name);
        } catch (JSONException e) {
        }
        return result;
    }

    public static boolean getBoolean(JSONObject obj, String name,
                                      boolean defaultValue) {
        if (obj == null)
            return defaultValue;

        boolean result = defaultValue;
        try {
            result = obj.getBoolean(name);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Unlike the other getters, a null obj gives null here, not defaultValue; only a missing or
     * unreadable key keeps the default.
     */
    public static String getString(JSONObject obj, String name,
                                    String defaultValue) {
        if (obj == null)
            return null;

        String result = defaultValue;
        try {
            result = obj.getString(name);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Gives null for a null container, a missing key or a value that is not an object;
     * getJSONArray below follows the same rule for arrays.
     */
    public static JSONObject getObject(JSONObject obj, String name) {
        if (obj == null)
            return null;

        JSONObject result = null;
        try {
            result = obj.getJSONObject(name);
        } catch (JSONException e) {
        }
        return result;
    }

    public static JSONArray getJSONArray(JSONObject obj, String name) {
        if (obj == null)
            return null;

        JSONArray result = null;
        try {
            result = obj.getJSONArray(name);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * An out-of-range index raises JSONException and a non-object element raises
     * ClassCastException; both leave null.
     */
    public static JSONObject getObjectFromArray(JSONArray jsonArray, int index) {
        if (jsonArray == null)
            return null;

        JSONObject jsonObject = null;
        try {
            jsonObject = (JSONObject) jsonArray.get(index);
        } catch (JSONException | ClassCastException e) {
        }
        return jsonObject;
    }

    /**
     * The plain cast does no coercion, so a numeric element such as 5 falls back to defaultValue,
     * unlike getString on an object.
     */
    public static String getStringFromArray(JSONArray jsonArray, int index,
                                             String defaultValue) {
        if (jsonArray == null)
            return defaultValue;

        String result = defaultValue;
        try {
            result = (String) jsonArray.get(index);
        } catch (JSONException | ClassCastException e) {
        }
        return result;
    }

    /**
     * 以下成员函数 设置 json 对象的成员
     *
     */

    public static void setValueforKey(JSONObject jsonObject, String index,
                                      int num) {
        // Each setValueforKey overload stores one value under the key with put and only prints a
        // failure, so a null jsonObject or a rejected value leaves nothing set and raises nothing.
        try {
            jsonObject.put(index, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setValueforKey(JSONObject jsonObject, String index,
                                      long num) {
        try {
            jsonObject.put(index, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setValueforKey(JSONObject jsonObject, String index,
                                      String value) {
        try {
            jsonObject.put(index, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setValueforKey(JSONObject jsonObject, String index,
                                      boolean flag) {
        try {
            jsonObject.put(index, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setValueforKey(JSONObject jsonObject, String index,
                                      JSONObject jsonValue) {
        try {
            jsonObject.put(index, jsonValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Taken for any value whose static type matches none of the other overloads, such as an
     * Integer held as Object.
     */
    public static void setValueforKey(JSONObject jsonObject, String index,
                                      Object v) {
        try {
            jsonObject.put(index, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***************************************************************************
     * 向 json 数组插入 json 对象 的函数
     *
     */
    public static void setValueforKey(JSONArray jsonArray, String index,
                                      String value, JSONObject jsonObject) {
        try {
            // value is a String, so this call goes to the String overload; the key is set before
            // the object is appended to the array.
            setValueforKey(jsonObject, index, value);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setValueforKey(JSONArray jsonArray, String index,
                                      Object v, JSONObject jsonObject) {
        try {
            // Here v is an Object, so the call goes to the Object overload.
            setValueforKey(jsonObject, index, v);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setValueforKey(JSONObject jsonObject, String index,
                                      JSONArray jsonArray) {
        try {
            jsonObject.put(index, jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a list type from clazz and lets the shared Gson instance parse jsonContent; any
     * exception, including malformed JSON, is logged and gives null. The raw Class gives no check
     * that clazz matches T.
     */
    public static <T> ArrayList<T> parseString2List(String jsonContent,
                                                    Class clazz) {
        ArrayList<T> tList = null;
        try {
            ParameterizedTypeImpl type = new ParameterizedTypeImpl(clazz);
            tList = GsonContext.getGson().fromJson(jsonContent, type);
        } catch (Exception e) {
            LogUtil.e("JsonParser", "parseString2List error ! = " + e.getMessage());
            tList = null;
        }
        return tList;
    }


    public static <T> ArrayList<T> getList(JSONObject jsonObject, String name,
                                           Class clazz) {
        if (jsonObject == null)
            return null;
        // Reading the field through getString means an array value arrives as its JSON text, since
        // org.json coerces it; a missing key gives "" and therefore null.
        String json = getString(jsonObject, name, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return parseString2List(json, clazz);
        }
    }
}
