/*
 * An empty class: no fields or methods, so it holds no data.
 */
package com.prinerex.bean;

public class WeiboFriendList {
}
