/*
 * Event carrying a single mutable string, setId, set after creation.
 */
package com.prinerex.common.event.bookgroup;

public class BookGroupNumEvent {
    public String setId;
}
