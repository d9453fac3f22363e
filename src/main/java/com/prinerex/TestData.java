/*
 * Builds fixed in-memory sample lists of the writing, book, favour, commented and favoured beans,
 * ten items each, without touching network or storage. Every method makes fresh objects on each
 * call, so callers may change the result freely. The test_data flag is public and mutable, but
 * nothing in this class reads it.
 */
package com.prinerex;

import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.bean.CommentedInfo;
import com.prinerex.bean.CommentedInfoList;
import com.prinerex.bean.FavourInfo;
import com.prinerex.bean.FavourInfoList;
import com.prinerex.bean.FavouredInfo;
import com.prinerex.bean.FavouredInfoList;
import com.prinerex.bean.WritingInfo;
import com.prinerex.bean.WritingInfoList;

import java.util.ArrayList;
import java.util.List;

public class TestData {
    /**
     * Static and not final, so it can be flipped at runtime; it starts as false.
     */
    public static boolean test_data = false;

    public static WritingInfoList getTestWritingInfoList() {
        WritingInfoList result = new WritingInfoList();
        List<WritingInfo> infos = new ArrayList<WritingInfo>();

        // Counts down from 10 to 1, so the list holds ten items in descending id order: the first
        // has copy_id 10, the last copy_id 1.
        for (int i = 10; i > 0; i--) {
            WritingInfo writing = new WritingInfo();
            writing.copy_id = i;
            writing.book_id = String.valueOf(i);
            writing.pic_url = "http://img5.ph.126.net/uny9qYtI6zV3q4fIIGALjw==/2043226855944496405.jpg";
            // The description text embeds i, so items differ only by their number.
            writing.book_text = "字帖 " + i + "  的描述";
            writing.date = "1378437049987";
            writing.user_name = "nickname";
            writing.user_img_url = "";
            // Score text is i times 10 followed by a unit character, from 10 for the last item up
            // to 100 for the first; e.g. i = 4 gives 40.
            writing.score = "" + (i * 10) + "分";
            writing.user_id = "" + i;
            infos.add(writing);
        }
        result.copies = infos;
        return result;
    }

    /**
     * Books carry no copy id or score, only the book id, text, date and poster fields.
     */
    public static BooksList getTestBookList() {
        BooksList result = new BooksList();
        List<BookItem> infos = new ArrayList<BookItem>();

        for (int i = 10; i > 0; i--) {
            BookItem writing = new BookItem();
            writing.book_id = String.valueOf(i);
            writing.pic_url = "http://img5.ph.126.net/uny9qYtI6zV3q4fIIGALjw==/2043226855944496405.jpg";
            writing.book_text = "字帖 " + i + "  的描述";
            writing.date = "1378437049987";
            writing.user_name = "nickname";
            writing.user_img_url = "";
            infos.add(writing);
        }
        result.books = infos;
        return result;
    }

    public static FavourInfoList getTestFavourInfoList() {
        FavourInfoList result = new FavourInfoList();
        List<FavourInfo> infos = new ArrayList<FavourInfo>();

        for (int i = 10; i > 0; i--) {
            FavourInfo writing = new FavourInfo();
            writing.collect_id = i;
            // book_id is an int here, while WritingInfo and BookItem take it as a String built by
            // String.valueOf.
            writing.book_id = i;
            writing.pic_url = "http://img5.ph.126.net/uny9qYtI6zV3q4fIIGALjw==/2043226855944496405.jpg";
            writing.book_text = "字帖 " + i + "  的描述";
            writing.date = "1378437049987";
            writing.user_name = "nickname";
            writing.user_img_url = "";
            writing.user_id = "" + i;
            infos.add(writing);
        }
        result.collect = infos;
        return result;
    }

    /**
     * Sets the same field values as getTestWritingInfoList, only with the score assigned last, so
     * the two lists carry the same values.
     */
    public static WritingInfoList getTestWrittenInfoList() {
        WritingInfoList result = new WritingInfoList();
        List<WritingInfo> infos = new ArrayList<WritingInfo>();

        for (int i = 10; i > 0; i--) {
            WritingInfo writing = new WritingInfo();
            writing.copy_id = i;
            writing.book_id = String.valueOf(i);
            writing.pic_url = "http://img5.ph.126.net/uny9qYtI6zV3q4fIIGALjw==/2043226855944496405.jpg";
            writing.book_text = "字帖 " + i + "  的描述";
            writing.date = "1378437049987";
            writing.user_name = "nickname";
            writing.user_img_url = "";
            writing.user_id = "" + i;
            writing.score = "" + (i * 10) + "分";
            infos.add(writing);
        }
        result.copies = infos;
        return result;
    }

    public static CommentedInfoList getTestCommentedInfoList() {
        CommentedInfoList result = new CommentedInfoList();
        List<CommentedInfo> infos = new ArrayList<CommentedInfo>();

        // The same countdown of ten items, with comment_id equal to book_id for every item.
        for (int i = 10; i > 0; i--) {
            CommentedInfo writing = new CommentedInfo();
            writing.comment_id = i;
            writing.book_id = i;
            writing.pic_url = "http://img5.ph.126.net/uny9qYtI6zV3q4fIIGALjw==/2043226855944496405.jpg";
            writing.book_text = "字帖 " + i + "  的描述";
            writing.date = "1378437049987";
            writing.user_name = "nickname";
            writing.user_img_url = "";
            writing.user_id = "" + i;
            // The comment text likewise embeds i, e.g. 3 at its start when i = 3.
            writing.comment_text = i + "  评论内容";
            infos.add(writing);
        }
        result.commented = infos;
        return result;
    }

    public static FavouredInfoList getTestFavouredInfoList() {
        FavouredInfoList result = new FavouredInfoList();
        List<FavouredInfo> infos = new ArrayList<FavouredInfo>();

        for (int i = 10; i > 0; i--) {
            // No pic_url is assigned to these items, so it keeps whatever value the bean is
            // constructed with.
            FavouredInfo writing = new FavouredInfo();
            writing.collect_id = i;
            // book_id is a String here, although FavourInfo, with otherwise similar fields, stores
            // it as an int.
            writing.book_id = String.valueOf(i);
            writing.book_text = "字帖 " + i + "  的描述";
            writing.date = "1378437049987";
            writing.user_name = "nickname";
            writing.user_img_url = "";
            writing.user_id = "" + i;
            infos.add(writing);
        }
        result.collect = infos;
        return result;
    }

}
