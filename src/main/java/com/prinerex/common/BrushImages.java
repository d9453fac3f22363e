/*
 * Holds one public string field, ICONS, with no behaviour.
 */
package com.prinerex.common;

public class BrushImages {
    public String ICONS;
}
