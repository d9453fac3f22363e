package com.prinerex.function.personal.presenter;

import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.prinerex.AppConstants;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.function.personal.fragment.LocalFontMainFragment;
import com.prinerex.old.dao.TFontsInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The downloaded works on this device: each folder of the local fonts folder whose files are complete and
 * whose info the local table holds, sorted by download time (newest first) and by author.
 */
public class LocalFontMainPresenter extends FontWriterPresenter<LocalFontMainFragment> {

    @ThreadPoint(ThreadType.WORK)
    public void requestLocalFontList() {
        ArrayList<ModelBookInfo> byTime = new ArrayList<>();
        // listFiles returns null when the folder is missing or can't be read, and then both lists
        // stay empty.
        File[] folders = new File(AppConstants.LOCAL_FONTS_DIR).listFiles();
        if (folders != null) {
            for (File folder : folders) {
                File show = new File(folder, "localinfo/show.jpg");
                // user_pic.jpg is not required; its path is set whether or not the file exists.
                File face = new File(folder, "localinfo/user_pic.jpg");
                if (!new File(folder, "localinfo/info.cfg").exists() || !show.exists() || !new File(folder, "compose").exists()) continue;
                ArrayList<String> info = TFontsInfo.getFontLocalInfo(folder.getName());
                // Shorter info lists are skipped, so every INFO_ index read below is in range.
                if (info == null || info.size() < ModelBookInfo.LENGHT_INFO_ARRAY) continue;
                ModelBookInfo book = new ModelBookInfo();
                // The folder name is both the book id and the key used for the local table.
                book.book_id = folder.getName();
                book.date = info.get(ModelBookInfo.INFO_DATE);
                book.user_name = info.get(ModelBookInfo.INFO_USER_NAME);
                book.user_id = info.get(ModelBookInfo.INFO_USER_ID);
                book.book_text = info.get(ModelBookInfo.INFO_BOOK_TEXT);
                book.download_time = info.get(ModelBookInfo.INFO_DOWNLOAD_TIME);
                book.pic_url = "file://" + show.getAbsolutePath();
                book.user_img_url = "file://" + face.getAbsolutePath();
                byTime.add(book);
            }
        }
        Collections.sort(byTime, new Comparator<ModelBookInfo>() {
            @Override
            public int compare(ModelBookInfo a, ModelBookInfo b) {
                // Compares download_time as text with b first, so the larger text sorts first;
                // String.valueOf turns a null into "null", so the compare never throws.
                return String.valueOf(b.download_time).compareTo(String.valueOf(a.download_time));
            }
        });
        // The copy keeps the author sort from reordering the time list. Collections.sort is
        // stable, so an author with several works keeps them newest first.
        ArrayList<ModelBookInfo> byAuthor = new ArrayList<>(byTime);
        Collections.sort(byAuthor, new Comparator<ModelBookInfo>() {
            @Override
            public int compare(ModelBookInfo a, ModelBookInfo b) {
                // Ascending by name as text, compared by char value, so upper and lower case sort
                // apart.
                return String.valueOf(a.user_name).compareTo(String.valueOf(b.user_name));
            }
        });
        getView().updateView(byTime, byAuthor);
    }
}
