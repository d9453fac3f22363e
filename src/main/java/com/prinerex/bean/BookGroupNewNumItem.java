/*
 * Pairs a book group's set_id with its newnum, both kept as strings.
 */
package com.prinerex.bean;

public class BookGroupNewNumItem {
    public String set_id;
    public String newnum;
}
