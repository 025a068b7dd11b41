/*
 * Stamps request parameter maps with the app id and the current time, rewrites them in ascending
 * key order, serialises them with JsonUtils and appends a SHA-1 signature of that JSON followed by
 * APPKEY. getSHA hashes a string, and byteToHex turns the digest into lowercase hex. The class
 * also holds credential strings and a set of UUID constants.
 */
package com.obleren.khjc.app;

import com.caltevel.library.commonutils.JsonUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppConstant {

    public static final String APPID = "YOUR_APP_ID";
    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String APPID10086 = "YOUR_CMCC_APP_ID";
    public static final String APPKEY10086 = "YOUR_CMCC_APP_KEY";

    /**
     * The UUIDs share every field except the four hex digits that match each constant's name
     * suffix.
     */
    public static final UUID HANDLE_0x1800 = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x2A00 = UUID.fromString("00002A00-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9000 = UUID.fromString("00009000-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9001 = UUID.fromString("00009001-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9002 = UUID.fromString("00009002-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9003 = UUID.fromString("00009003-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9004 = UUID.fromString("00009004-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9005 = UUID.fromString("00009005-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9006 = UUID.fromString("00009006-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9007 = UUID.fromString("00009007-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9008 = UUID.fromString("00009008-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x9009 = UUID.fromString("00009009-0000-1000-8000-00805f9b34fb");
    public static final UUID HANDLE_0x2902 = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Mutates and returns the caller's map. Any existing appId or timeStamp value is overwritten,
     * and an existing sign entry is signed along with the rest and then replaced.
     */
    public static LinkedHashMap<String, Object> paramsEncrypt(LinkedHashMap<String, Object> parames) {
        long currentTimeMillis = System.currentTimeMillis();
        parames.put("appId", APPID);
        parames.put("timeStamp", currentTimeMillis);
        // The entries are sorted as a copy, and after clear() they are re-inserted in key order,
        // so the LinkedHashMap iterates sorted; for keys b and a this gives a, appId, b,
        // timeStamp. String.compareTo orders by character code, so upper-case keys sort before
        // lower-case ones.
        List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(parames.entrySet());
        //排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });
        //遍历
        parames.clear();
        for (Map.Entry<String, Object> map : infoIds) {
            parames.put(map.getKey(), map.getValue());
        }
        String entity = JsonUtils.toJson(parames);
        // The signature is added after serialising, so sign is not part of the hashed text and
        // ends up as the last entry.
        parames.put("sign", getSHA(entity + APPKEY));
        return parames;
    }

    public static String getSHA(String msg) {
        String outputDigest = "";
        byte[] digester = null;
        MessageDigest mdInst;
        try {
            mdInst = MessageDigest.getInstance("SHA-1");
            // getBytes() uses the platform default charset, so non-ASCII values hash according to
            // that encoding.
            mdInst.update(msg.getBytes());
            digester = mdInst.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        outputDigest = byteToHex(digester);
        return outputDigest;
    }

    private static String byteToHex(byte[] bytes) {
        String string = "";
        for (byte aByte : bytes) {
            // Masking with 0xff maps the signed byte into 0..255, so -1 becomes ff. Single-digit
            // results get a leading zero, so 0x0a becomes 0a, every byte gives two characters, and
            // a 20-byte SHA-1 digest gives 40.
            String s = Integer.toHexString(0xff & aByte);
            if (s.length() == 1) {
                string += "0" + s;
            } else {
                string += s;
            }
        }
        return string;
    }
}
