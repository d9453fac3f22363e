/*
 * Base callback class whose eight methods all do nothing, so a caller subclasses it and overrides
 * only the replies it needs. FontSetApi calls each method with connectionOk false when no usable
 * connection result came back. Otherwise it passes true plus the parsed object, which may be null.
 */
package fontset.api;

import android.view.View;

import com.prinerex.bean.BookGroupAddResutl;
import com.prinerex.bean.BookGroupBookListOfMine;
import com.prinerex.bean.BookGroupFriendList;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.BookGroupUserList;
import com.prinerex.bean.RequestResponse;

public class FontSetListener {

    //新建或修改字集后的接口回调方法
    public void onSaveResult(final boolean connectionOk
            , final BookGroupAddResutl resutl) {
        // Receives replies from both addFontset and editFontset, with no argument showing which
        // call produced them.
        ;
    }

    //分类信息列表获取接口回调
    public void onCategoryLoaded(final boolean connectionOk
            , final BookGroupTypeList result) {
        ;
    }

    //获取关联朋友列表接口回调
    public void onFriendListLoaded(final boolean connectionOk
            , final BookGroupFriendList result
            , boolean isRefresh) {
        ;
    }

    //获取我的字帖列表接口回调
    public void onMyBookListLoaded(final boolean connectionOk
            , final BookGroupBookListOfMine result
            , boolean isRefresh) {
        // getMyBookListOfFontset passes its append flag into this isRefresh parameter.
        ;
    }

    //对方写入字集的接口回调
    public void onInviteResult(final boolean connectionOk, final RequestResponse result, final View v, final String user_id) { ;}

    //删除字集成员接口回调
    public void onRemoveResult(final boolean connectionOk
            , final RequestResponse result) {
        ;
    }

    //举报接口回调
    public void onReportResult(final boolean connectionOk
            , final RequestResponse result) {
        ;
    }

    //搜索字集相关用户接口回调
    public void onSearchUserResult(final boolean connectionOk
            , final BookGroupUserList result
            , final boolean isRefresh
            , final String keyword) {
        // keyword holds the text of the search that produced this reply.
        ;
    }
}
