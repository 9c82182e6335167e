/*
 * Builds signed request payloads: a sorted parameter map becomes an MD5 sign using the shared key,
 * and then the map plus the sign is turned into JSON and Base64 encoded. Callers must sign before
 * calling moveBase64, because the sign must not cover itself.
 */
package com.zalnotec.android.tcsdk.tools;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 请求签名与打包
 */
public class SignUtils {

    public static String getUUID() {
        // Returns a random UUID with its hyphens removed, which leaves 32 hex characters; it is
        // used as a per-request nonce.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 按键排序的 k=v 以&连接，空值不参与，末尾加 &key=KEY，取MD5
     */
    public static String signForInspiry(SortedMap<Object, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            // Values are tested through toString, so both null and empty values are skipped; for
            // example, {a=1, b=, c=x} with key k gives the string a=1&c=x&key=k.
            if (entry.getValue() != null && !"".equals(entry.getValue().toString())) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        sb.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                // Each digest byte becomes two uppercase hex digits, so the 16-byte MD5 yields 32
                // characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 参数加上sign转JSON，再Base64
     */
    public static String moveBase64(SortedMap<Object, Object> params, String sign) {
        // Copying leaves the caller's map without a sign entry.
        SortedMap<Object, Object> all = new TreeMap<>(params);
        all.put("sign", sign);
        // NO_WRAP keeps the Base64 output on a single line with no newlines.
        return Base64.encodeToString(new Gson().toJson(all).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String toURLEncoded(String str) {
        try {
            return str == null ? "" : URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
