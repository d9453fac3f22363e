/*
 * Wraps actys as a list of EventListItem, the typed events.
 */
package com.prinerex.bean;

import java.util.List;

public class EventList {
    public List<EventListItem> actys;
}
