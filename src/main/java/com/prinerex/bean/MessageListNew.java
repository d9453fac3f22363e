/*
 * Wraps the msg list of MessageListNewItem entries; getMsg returns that same list, null when
 * unset.
 */
package com.prinerex.bean;

import java.util.List;

public class MessageListNew {
    public List<MessageListNewItem> msg;


    public List<MessageListNewItem> getMsg() {
        return msg;
    }
}
