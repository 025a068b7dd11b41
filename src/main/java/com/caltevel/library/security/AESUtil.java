/*
 * Encrypts request parameters and decrypts server data with AES through javax.crypto and Base64;
 * paramsEncrypt serialises the map with JsonUtils, encrypts that JSON text and pairs it with the
 * timestamp written as decimal text.
 */
package com.caltevel.library.security;

import android.util.Base64;

import com.caltevel.library.commonutils.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务端约定的加密：AES/ECB/PKCS5Padding，固定 16 字节密钥 KEY（UTF-8），密文为 Base64（NO_WRAP，不换行）。
 * 请求体 paramsEncrypt(map, time) = {"data": encrypt(参数的 JSON), "timestamp": "time"}，
 * time 与请求头 Authorization 相同；服务端返回的 bizinfo 是同一方案加密的 JSON，用 decrypt 解出。
 */
public class AESUtil {

    private static final String KEY = "khjc-service-key";

    public static Map<String, String> paramsEncrypt(Map<String, ?> params, long time) {
        Map<String, String> body = new HashMap<>();
        body.put("data", encrypt(JsonUtils.toJson(params)));
        body.put("timestamp", String.valueOf(time));
        return body;
    }

    public static String encrypt(String text) {
        // The text is encoded as UTF-8 before encryption, and decrypt decodes with UTF-8 to match.
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** 密文不是本方案加密的（Base64 或密钥不符）时抛出 IllegalArgumentException */
    public static String decrypt(String text) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * Both directions share this helper; a new Cipher is created on each call, and checked crypto
     * exceptions are rethrown as IllegalArgumentException so callers need no try block.
     */
    private static byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
