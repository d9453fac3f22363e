/*
 * Holds inkPointTime and lastFreeAddDate as strings and leftFreeTimes as an int.
 */
package com.prinerex.common.model;

public class ModelOssUserInfo {
    public String inkPointTime;
    public String lastFreeAddDate;
    public int leftFreeTimes;
}
