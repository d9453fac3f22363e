/*
 * Callback base whose methods do nothing, so a caller can subclass it and override only the result
 * handlers it needs.
 */
package com.prinerex.function.index;

import com.prinerex.bean.BooksList;
import com.prinerex.bean.FavorFriendsInfoList;
import com.prinerex.bean.FavorList;

public class LogicBooksOrFavorListInterface {

    public void getBooksListFinished(boolean connectionResult, BooksList fontlist){

    }

    public void getFavorListFinished(boolean connectionResult, FavorList fontlist){

    }

    public void getFriendsFinished(boolean connectionResult, FavorFriendsInfoList fontlist){

    }
}
