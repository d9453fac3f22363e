/*
 * Carries a single public string field, userimg, with no behaviour.
 */
package com.prinerex.bean;

public class IndexListItemUsers {
    public String userimg;
}
