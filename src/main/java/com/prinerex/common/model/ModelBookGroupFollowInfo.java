/*
 * Holds a string-to-string followMap; the map is not created here, so it starts as null.
 */
package com.prinerex.common.model;

public class ModelBookGroupFollowInfo {
    public java.util.HashMap<String, String> followMap;
}
