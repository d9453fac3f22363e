package com.prinerex.common.event.copy;

public class CopyRefreshEvent {
}
