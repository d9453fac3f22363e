/*
 * Wraps numarr, the list pairing set ids with newnum values.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupNewNum {
    public List<BookGroupNewNumItem> numarr;
}
