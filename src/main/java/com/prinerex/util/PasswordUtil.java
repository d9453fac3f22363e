package com.prinerex.util;

import app.util2.UrlHasher;

/**
 * Passwords as the server takes them: hashed with {@link UrlHasher}; the chat service's password of a
 * user is the hash of the user's id (as the index screen stores it after the chat login).
 */
public class PasswordUtil {
    public static String encrypt(String password) {
        return UrlHasher.encrypt(password);
    }

    public static String getPassword(String userId) {
        return UrlHasher.encode(userId);
    }
}
