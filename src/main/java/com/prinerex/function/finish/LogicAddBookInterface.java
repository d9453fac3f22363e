/*
 * Single-method callback receiving a success flag, an AddBookInfo and an isFromReached flag.
 */
package com.prinerex.function.finish;

import com.prinerex.bean.AddBookInfo;

public interface LogicAddBookInterface {
    void uploadAddBook(boolean isSuccess, AddBookInfo bInfo, boolean isFromReached);
}
