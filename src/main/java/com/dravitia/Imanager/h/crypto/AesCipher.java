/*
 * Encrypts and decrypts byte arrays and text with AES, carrying ciphertext as uppercase hex. Every
 * call builds its key from a string padded or cut to 32 characters, then uses a fresh
 * AES/ECB/PKCS5Padding Cipher. encryptText goes UTF-8 bytes, encrypt, toHex; decryptText runs the
 * reverse path hexToBytes, decrypt, UTF-8 string. Cipher failures are caught and printed, so
 * callers see null rather than an exception, and no state is kept between calls.
 */
package com.dravitia.Imanager.h.crypto;

import android.annotation.SuppressLint;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（ECB模式） 加密类
 */
public class AesCipher {

    /**
     * 16进制数组转字符串
     */
    public static String toHex(byte[] b) {
        // Each byte becomes two hex digits. Masking with 0xFF keeps negative bytes from turning
        // into ffffffxx, and the zero pad turns 0x0A into "0A" rather than "A". A null array
        // throws here.
        StringBuffer sb = new StringBuffer(b.length * 2);
        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            tmp = Integer.toHexString(b[n] & 0XFF);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * The key text is padded with '0' or truncated to exactly 32 chars, so "abc" becomes "abc"
     * plus 29 zeros. With ASCII text that gives 32 bytes, an AES-256 key. Non-ASCII chars encode
     * to more UTF-8 bytes, which cipher.init rejects; the caller catches that and returns null.
     */
    private static SecretKeySpec getSecretKeySpec(String strKey) {
        if (strKey == null) {
            strKey = "";
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append(strKey);
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }

        byte[] arrBTmp = null;
        try {
            arrBTmp = sb.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(arrBTmp, "AES");
    }


    /**
     * 解密
     *
     * @param data   数据
     * @param strKey key
     * @return 解密后数据
     */
    @SuppressLint("GetInstance")
    public static byte[] decrypt(byte[] data, String strKey) {
        // Returns null whenever init or doFinal throws, e.g. a wrong key length or input that is
        // not a multiple of 16 bytes.
        SecretKeySpec stdkey = getSecretKeySpec(strKey);
        byte[] original = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, stdkey);
            original = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return original;
    }



    /**
     * 16进制字符串转字节数组
     *
     * @param strIn 16进制数组
     * @return byte[]
     */
    private static byte[] hexToBytes(String strIn) {
        // Null or one-char input gives an empty array. An odd final char is dropped because the
        // length is halved, so "ABC" gives the single byte 0xAB. A non-hex pair throws
        // NumberFormatException, which is not caught here.
        if (strIn == null || strIn.length() < 2) {
            return new byte[0];
        }
        strIn = strIn.toLowerCase();
        byte[] arrB = new byte[strIn.length() / 2];
        int iTmp = 0;
        for (int i = 0; i < arrB.length; i++) {
            //两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
            iTmp = Integer.parseInt(strIn.substring(i * 2, i * 2 + 2), 16);
            iTmp = iTmp & 0xFF;//255
            arrB[i] = (byte) iTmp;
        }
        return arrB;
    }


    public static byte[] encrypt(byte[] originalData, String strKey) {
        byte[] cipherBytes = null;
        try {
            SecretKeySpec stdkey = getSecretKeySpec(strKey);
            System.out.println(stdkey);
            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 初始化
            cipher.init(Cipher.ENCRYPT_MODE, stdkey);
            cipherBytes = cipher.doFinal(originalData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherBytes;
    }

       /* 解密（字符串）
    *
    * @param strIn 待解密字符串
    * @param strKey key
    * @return 解密后字符串
    */
    public String decryptText(String strIn, String strKey) {
        // Returns null when decrypt fails. Only the decrypted length is logged.
        byte[] byteRt = hexToBytes(strIn);//解密

        byte[] decryptByte = decrypt(byteRt, strKey);
        if (decryptByte != null ) {
            String decryptData = new String(decryptByte, StandardCharsets.UTF_8);

            Log.e("TAG", decryptData.length() + " chars");
            return  decryptData;

        }
        return null;
    }

    /**
     * 加密（字符串）
     *
     * @param strIn  待加密字符串
     * @param strKey key
     * @return 加密后字符串
     */
    public String encryptText(String strIn, String strKey) {
        byte[] strInArr = null;
        try {
            strInArr = strIn.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] byteRt = encrypt(strInArr, strKey);//加密
        // If encrypt returned null, toHex throws NullPointerException, so this method throws
        // rather than returning null.
        return toHex(byteRt);
    }

}
