/*
 * Looks up MessageDigest instances by algorithm name, turning NoSuchAlgorithmException into an
 * unchecked IllegalArgumentException that keeps it as the cause. It also hashes bytes or a string
 * with MD5, getting a new digest for each call.
 */
package app.crypto;

import app.common.codec.util.text.StringBytes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static MessageDigest getMd5() {
        return getDigest("MD5");
    }
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
    public static byte[] md5(byte[] bytes) {
        return getMd5().digest(bytes);
    }
    public static  byte[] digestString(String str) {
        return md5(StringBytes.toBytes(str));
    }
}
