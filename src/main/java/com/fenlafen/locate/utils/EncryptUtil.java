/*
 * Builds request signatures by MD5-hashing a sorted key=value string made of the salt and either a
 * per-install device id or a given app key. It also produces random alphanumeric codes. The device
 * id is created on first use and stored in PreferenceUtil, so later signatures reuse it.
 */
package com.fenlafen.locate.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;
import java.util.Set;

public class EncryptUtil {

    private static final String salt = "SIGN_SALT_PLACEHOLDER";


    public static String geneSign(Context context){

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getDeviceId(context));
        params.put("salt", salt);

        // join the parameters sorted by key as key=value&key=value
        StringBuilder buffer = new StringBuilder();
        Set<String> keys = params.keySet();
        String[] keyArr = keys.toArray(new String[keys.size()]);
        // Sorting fixes the key order (salt before token), so the hashed string does not depend on
        // HashMap iteration order.
        Arrays.sort(keyArr);

        boolean isStartAnd = true;
        for(String key : keyArr){
            String value = "" + params.get(key);
            if(!isStartAnd){
                buffer.append("&");
            }
            buffer.append(key).append("=").append(value);
            isStartAnd = false;
        }

        return MD5Utils.encodeByMD5(buffer.toString()).toUpperCase();
    }

    public static String geneSign(String appKey){

        Map<String, String> params = new HashMap<String, String>();
        params.put("appKey", appKey);
        params.put("salt", salt);

        // join the parameters sorted by key as key=value&key=value
        StringBuilder buffer = new StringBuilder();
        Set<String> keys = params.keySet();
        String[] keyArr = keys.toArray(new String[keys.size()]);
        // Here "appKey" sorts before "salt", so the string reads appKey=...&salt=....
        Arrays.sort(keyArr);

        boolean isStartAnd = true;
        for(String key : keyArr){
            // A null appKey becomes the text "null" here instead of causing a failure.
            String value = "" + params.get(key);
            if(!isStartAnd){
                buffer.append("&");
            }
            buffer.append(key).append("=").append(value);
            isStartAnd = false;
        }

        // The signature is returned as a query fragment, for example "sign=<HASH>&", so further
        // parameters can follow it.
        return "sign=" + MD5Utils.encodeByMD5(buffer.toString()).toUpperCase() + "&";
    }

    public static void main(String[] args) {

        Map<String, String> params = new HashMap<String, String>();


        System.out.println("===========================");

        System.out.println("===========================");

    }



    public static String getDeviceId(Context context){
        // An empty stored value counts as missing, so a new 8-character id is generated and saved.
        // Later calls return that same id.
        String id = PreferenceUtil.getString("sky_net_code", "");
        if(TextUtils.isEmpty(id)){
            id = generateString(8);
            PreferenceUtil.putString("sky_net_code", id);
        }

        // Upper-casing happens on each read and the stored value keeps its mixed case, so
        // "a1B2c3D4" is returned as "A1B2C3D4".
        return id.toUpperCase();
    }


    public static String GenerateSkyCode(Context context){
        // Unlike getDeviceId, this stores nothing, so each call gives a fresh code.
        return generateString(8).toUpperCase();
    }

    public static final String allChar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String letterChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String numberChar = "0123456789";
    /**
     * 返回一个定长的随机字符串(只包含大小写字母、数字)
     *
     * @param length
     *            随机字符串长度
     * @return 随机字符串
     */
    public static String generateString(int length) {
        StringBuffer sb = new StringBuffer();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // Each character is picked from the 62 symbols of allChar. A zero or negative length
            // returns an empty string.
            sb.append(allChar.charAt(random.nextInt(allChar.length())));
        }
        return sb.toString();
    }
}
