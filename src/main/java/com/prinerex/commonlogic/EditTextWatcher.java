/*
 * Its one method takes no arguments, so a listener reads the new text from the field itself.
 */
package com.prinerex.commonlogic;

/**
 * 输入框的文字变了（EditTextLimiter 在限长之后回调）。
 */
public interface EditTextWatcher {
    void afterChanged();
}
