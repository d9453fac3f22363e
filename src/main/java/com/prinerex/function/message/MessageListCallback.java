package com.prinerex.function.message;

import com.prinerex.bean.FavouredInfoList;
import com.prinerex.bean.MessageListNew;
import com.prinerex.bean.MessageNewCounts;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.WritingInfoList;

/**
 * The answers of {@link MessageListRequester}; a screen overrides the ones it asks for. Each is called on
 * the request's worker thread, with success false and no data when the request failed.
 */
public class MessageListCallback {

    /** The new counts of messages, favours, copies and fans. */
    public void onResult(boolean success, MessageNewCounts counts) {
    }

    /** A page of the favours the user's works got. */
    public void onFavouredResult(boolean success, FavouredInfoList list, boolean refresh) {
    }

    /** A page of the copies made of the user's works. */
    public void onWrittenResult(boolean success, WritingInfoList list, boolean refresh) {
    }

    /** A page of messages; firstPage is the flag the caller handed in. */
    public void onMessageListResult(boolean success, MessageListNew msgs, boolean refresh, boolean firstPage) {
    }

    /** The messages were cleared. */
    public void onClearResult(boolean success, RequestResponse response) {
    }
}
