/*
 * One type of a book group, given by its name and an int id.
 */
package com.prinerex.bean;

public class BookGroupInfoTypeItem {
    public String type_name;
    public int type_id;
}
