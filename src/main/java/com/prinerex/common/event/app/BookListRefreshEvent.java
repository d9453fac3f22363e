/*
 * Field-less event; posting an instance carries nothing beyond its type.
 */
package com.prinerex.common.event.app;

public class BookListRefreshEvent {
}
