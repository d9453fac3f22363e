/*
 * Event class with no fields; its type alone is the message.
 */
package com.prinerex.common.event.typeface;

public class TypefaceDeletedEvent {
}
