/*
 * Loads the practice ranking of a font book and numbers each entry by its position in the list. It
 * finds the current user's entry and splits the list between a podium header and the rest. The
 * user's entry and its 1-based rank go to the view before the split, and each item keeps its
 * stored rank afterwards.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.req.ModelFontBookInfoReq;
import com.prinerex.common.http.model.resp.ModelPracticePeopleInfo;
import com.prinerex.common.http.model.resp.ModelPracticePeopleList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.practice.fragment.FontBookPracticeRankingListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.FontBookPracticeRankingTask;
import app.util2.UrlHasher;

import java.util.ArrayList;
import java.util.List;

public class FontBookPracticeRankingListPresenter extends FontWriterPresenter<FontBookPracticeRankingListFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestPracticeRankingData(String bookId, String type) {
        QsThreadPollHelper.runOnHttpThread(new FontBookPracticeRankingTask(this, bookId, type));
    }

    private void setReqData(ModelFontBookInfoReq req) {
        // The token is hash(book_id + hash(t + sys)). The HTTP client below is created on every
        // call instead of being cached.
        req.token = UrlHasher.hash(req.book_id + UrlHasher.hash(req.t + req.sys));
    }

    public void requestPracticeRankingData_QsThread_0(String bookId, String type) {
        FontBookHttp http = createHttpRequest(FontBookHttp.class);
        ModelFontBookInfoReq req = new ModelFontBookInfoReq();
        req.book_id = bookId;
        req.type = type;
        setReqData(req);
        ModelPracticePeopleList model = http.requestPracticeRankingData(req);
        if (isSuccess(model)) {
            List<ModelPracticePeopleInfo> data = model.data;
            // A null or empty list goes to the view unchanged, and neither the user's rank nor the
            // header is updated.
            if (data == null || data.isEmpty()) {
                getView().setData(model.data);
                return;
            }
            for (int i = 0, len = data.size(); i < len; i++) {
                ModelPracticePeopleInfo for_item = data.get(i);
                // rankingIndex is stored on each item, so entries keep their rank after the top
                // three are moved out.
                for_item.rankingIndex = i + 1;
            }
            String userId = UserConfig.getInstance().getUserId();
            int cursor = 0;
            ModelPracticePeopleInfo self_info = null;
            for (int i = 0, len = data.size(); i < len; i++) {
                ModelPracticePeopleInfo for_item = data.get(i);
                if (for_item != null && for_item.user_id != null && for_item.user_id.equals(userId)) {
                    self_info = for_item;
                    // cursor is the 1-based rank. It stays 0 and self_info stays null when the
                    // user is not in the list.
                    cursor = i + 1;
                    break;
                }
            }
            getView().updateMyPracticeInfo(self_info, cursor);
            // With 5 or more entries, the first three move to the header and the rest stay in the
            // list. For example, 7 entries give header ranks 1–3 and list ranks 4–7. With 4
            // entries the header is cleared and all four stay in the list.
            if (data.size() >= 5) {
                ArrayList<ModelPracticePeopleInfo> itemList = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    if (data.size() > 0) {
                        itemList.add(data.remove(0));
                    }
                }
                getView().updateHeader(itemList);
            } else {
                getView().updateHeader(null);
            }
            getView().setData(data, false);
        }
    }
}
