/*
 * Holds one saved writing position: the user, the book, the index reached and an available
 * position, all kept as ints beside a Long id that can be null.
 */
package com.prinerex.old.dao;

/**
 * Where a user stopped writing in a book: a row of the RECORD table (see WritingHistoryDao).
 */
public class WritingHistory {
    private Long id;
    private int user_id;
    private int book_id;
    private int writing_index;
    private int available_position;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getWriting_index() {
        return writing_index;
    }

    /**
     * Despite its shorter name, this sets writing_index, the value getWriting_index returns.
     */
    public void setIndex(int writing_index) {
        this.writing_index = writing_index;
    }

    public int getAvailable_position() {
        return available_position;
    }

    public void setAvailable_position(int available_position) {
        this.available_position = available_position;
    }
}
