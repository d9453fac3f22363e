package com.prinerex.bean;

/**
 * The server's answer to saving a book group: "result" is "0" on success, with the group's set_id.
 */
public class BookGroupAddResutl {
    public String set_id;
    public String result;

    public boolean isSuccessed() {
        return RequestResponse.RESULT_SUCCESS.equals(result);
    }
}
