/*
 * One collector of a book: the collect id, the user id and the portrait url.
 */
package com.prinerex.bean;

public class BookCollector {
    public String collect_id;
    public String user_img_url;
    public String user_id;
}
