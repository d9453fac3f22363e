package com.prinerex.common.utils;

public class EventUploadUtils {

    public enum EventType {
    }
}
