/*
 * Empty class with no fields or methods; it carries nothing but its type.
 */
package com.prinerex.common.http.model;

public class BookFavourRequest {
}
