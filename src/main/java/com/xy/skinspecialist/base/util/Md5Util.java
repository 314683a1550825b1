/*
 * Returns XY_ plus the Base64 MD5 of the string's default-charset bytes, or null when hashing
 * fails.
 */
package com.xy.skinspecialist.base.util;

import android.util.Base64;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5Base64(String str) {
        String md5Base64 = null;
        try {
            MessageDigest messageDigest=MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes());
            byte[] resultByte=messageDigest.digest();
            md5Base64=Base64.encodeToString(resultByte, Base64.DEFAULT);
            md5Base64="XY_"+md5Base64;
            // The 16-byte digest encodes to 22 characters, two = pads and the newline that DEFAULT
            // adds; cutting three characters removes the newline and both pads.
            md5Base64=md5Base64.substring(0, md5Base64.length()-3);
        } catch (Exception e) {
            LogUtil.e("Md5Util",e.toString());
        }
        return md5Base64;
    }
}
