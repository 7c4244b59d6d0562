package com.cyvotia.app168982.util;

import com.cyvotia.app168982.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class for helpful hashing algorithms. 
 */
public final class HashUtils {
    
    static MessageDigest md = null;
    static {
        try {
            // On failure the error is reported and md stays null. getMd5Hash then tries the lookup
            // again.
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }
    }
    
    /**
     * Generates an MD5 hash from the passed in text.
     * @param text The text to hash.
     * @return The text representation of the hash.
     */
    public static String getMd5Hash(String text) {
         // If no MD5 digest can be obtained, the input text itself is returned.
         String hashtext = text;
         
         try {
             if (md == null) {
                 md = MessageDigest.getInstance("MD5");
             }
             // getBytes uses the platform default charset.
             byte[] messageDigest = md.digest(text.getBytes());
             BigInteger number = new BigInteger(1,messageDigest);
             // Signum 1 keeps the value non-negative. toString(16) drops leading zeros, so a
             // digest whose first byte is 0x0a gives 31 characters before padding.
             hashtext = number.toString(16);
             // Now we need to zero pad it if you actually want the full 32 chars.
             while (hashtext.length() < 32) {
            	 hashtext = "0" + hashtext;
             }
         } catch (NoSuchAlgorithmException e) {
             ErrorHandler.handleException(e);
         }
         return hashtext;
    }

}
