/*
 * Event class with no fields; its type alone is the message.
 */
package com.prinerex.common.event.local;

public class LocalFontDeletedEvent {
}
