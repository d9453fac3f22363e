package com.prinerex.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.util2.UrlHasher;

/**
 * Passwords as the server takes them: hashed with {@link UrlHasher}; the chat service's password of a
 * user is the hash of the user's id (as the index screen stores it after the chat login). On the device
 * a password is kept only in the salted one-way form of {@link #hashForStorage}.
 */
public class PasswordUtil {
    public static String encrypt(String password) {
        return UrlHasher.encrypt(password);
    }

    public static String getPassword(String userId) {
        return UrlHasher.encode(userId);
    }

    /** The salt and a PBKDF2 hash of the password, in Base64, joined by ':'; the password can't be read back from it. */
    public static String hashForStorage(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
