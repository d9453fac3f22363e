/*
 * Wraps actys as a list of plain Objects, with no typed items.
 */
package com.prinerex.bean;

import java.util.List;

public class EventForTakeList {
    public List<Object> actys;
}
