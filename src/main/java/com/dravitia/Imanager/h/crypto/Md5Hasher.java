/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest, used as a request
 * signature.
 */
package com.dravitia.Imanager.h.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//用于生成请求的MD5签名。
public class Md5Hasher {

    public   String md5Hex(String input) {
        byte[] digest;
        try {
            // getBytes() uses the platform default charset, so non-ASCII input hashes by that
            // encoding.
            digest = MessageDigest.getInstance("MD5").digest(input.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }

        StringBuilder builder = new StringBuilder(digest.length * 2);
        for(int i = 0; i < digest.length; ++i) {
            byte value = digest[i];
            // Pads values below 16 with a 0, so 0x05 becomes "05" rather than "5", keeping every
            // byte two chars wide.
            if ((value & 255) < 16) {
                builder.append(0);
            }

            builder.append(Integer.toHexString(value & 255));
        }

        return builder.toString();
    }
}
