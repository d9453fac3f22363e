package com.prinerex.common.event.typeface;

/**
 * A typeface was picked for use.
 */
public class TypefaceUsedEvent {
    public final String typefaceId;

    public TypefaceUsedEvent(String typefaceId) {
        this.typefaceId = typefaceId;
    }
}
