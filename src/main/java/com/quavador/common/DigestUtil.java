/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase
 * hexadecimal, two characters per byte. An empty algorithm name selects MD5, and an unknown name
 * prints the error and returns null.
 */
package com.quavador.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
    public DigestUtil() {
    }
    
    public static String digest(String content, String algorithm) {
        String hashCode = "";
        new DigestUtil();
        // Uses the platform default charset, so non-ASCII text can give different bytes, and so a
        // different hash, where the default differs.
        byte[] contentByteArray = content.getBytes();
        
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm.equals("") ? "MD5" : algorithm);
            messageDigest.update(contentByteArray);
            byte[] digestByteArray = messageDigest.digest();

            for(int digestByteArrayIndex = 0; digestByteArrayIndex < digestByteArray.length; ++digestByteArrayIndex) {
                // Masking with 255 maps the signed byte to 0..255: byte -1 gives "ff", and byte 10
                // gives "a", which the next check pads to "0a".
                String elementInString = Integer.toHexString(255 & (int)digestByteArray[digestByteArrayIndex]);
                if(elementInString.length() == 1) {
                    hashCode = hashCode + "0";
                }

                hashCode = hashCode + elementInString;
            }

            return hashCode;
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            System.out.println("Invalid algorithm.\n" + noSuchAlgorithmException.getMessage());
            return null;
        }
    }
}
