/*
 * Decrypts device data through one static call that builds a new AES/ECB/NoPadding cipher each
 * time. A key that is not 16, 24 or 32 bytes long fails in init.
 */
package com.obleren.khjc.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 读检测仪数据的解密。检测仪的值按16字节一块、不足补0，用AES/ECB/NoPadding加密，
 * 密钥为Step8Activity.getKey从0x2A00（设备名）得出的16字节。
 */
public class AESBlue {

    /**
     * 解密，返回与密文同长的明文（含补的0）；长度不是16的倍数时抛出异常
     */
    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
