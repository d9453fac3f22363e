/*
 * Checks the photo picker and the photo pager. A ContentProvider registered under the media
 * store's authority answers every query with the paths in GALLERY, which the test fills with small
 * JPEG files it writes itself. The test picks from the picker's rows, reads the result the picker
 * sets on OK, and then opens the pager on the same paths to follow its page label.
 */
package com.prinerex.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.photo.fragment.PhotoChooseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoChooseActivityTest {
    /**
     * Holds the paths of the pictures written by picture(). The field is static so that the
     * provider, an instance Robolectric creates on its own, can read it.
     */
    private static final ArrayList<String> GALLERY = new ArrayList<>();

    /** The device's media store: the pictures on this device, as rows with their file path. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order, and returns every GALLERY path in one
         * DATA column, in the order the paths were added; an empty GALLERY gives an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : GALLERY) cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Writes a 40 by 30 JPEG into the app's external files folder and returns its path, which is
     * the value the media rows carry. The image is all black, since a new BufferedImage starts at
     * zero.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    /**
     * The gallery's four pictures are shown three a row; the first one picked is taken, a second is
     * refused past the asked count of one, and OK hands the picked one back; the preview pages
     * through the pictures it is given.
     */
    @Test
    public void aPickedPhotoIsHandedBackAndPreviewed() throws Exception {
        for (int i = 1; i <= 4; i++) GALLERY.add(picture("p" + i + ".jpg"));
        // Registers MediaStoreProvider under the media store's authority, so the picker's image
        // queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A maximum of 1 is what later makes the second pick refused with the toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoChooseActivity.class)
                .putExtra("bundle_key_max_choose_count", 1);
        PhotoChooseActivity choose = Robolectric.buildActivity(PhotoChooseActivity.class, intent).setup().get();
        Screens.idle();
        PhotoChooseFragment fragment = (PhotoChooseFragment) choose.getSupportFragmentManager().getFragments().get(0);
        ListView rows = fragment.getListView();
        // Four pictures at three to a row give two rows: 4 / 3 rounded up is 2.
        assertEquals(2, rows.getAdapter().getCount());

        // The result check below expects the first row's left cell to hold GALLERY.get(3), the
        // last path added, so the list runs opposite to the cursor's order.
        rows.getChildAt(0).findViewById(R.id.iv_left).performClick();
        TextView title = choose.findViewById(R.id.tv_actionbar_title);
        // The title reads picked over allowed, so one pick gives 1/1.
        assertEquals("1/1", title.getText().toString());
        rows.getChildAt(1).findViewById(R.id.iv_left).performClick();
        assertEquals("最多只能选1张图片", ShadowToast.getTextOfLatestToast());

        // The action bar's right group acts as OK: it sets RESULT_OK and puts the picked paths in
        // the result intent.
        choose.findViewById(R.id.vg_actionbar_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        ArrayList<String> picked = shadowOf(choose).getResultIntent().getStringArrayListExtra("bundle_key_max_selected_path");
        assertEquals(Collections.singletonList(GALLERY.get(3)), picked);

        // bundle_key_show_index is zero-based: 2 opens the third of four pages, shown as 3/4.
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), PhotoViewpagerActivity.class)
                .putExtra("bundle_key_url_string_array", GALLERY.toArray(new String[0])).putExtra("bundle_key_show_index", 2);
        PhotoViewpagerActivity pages = Robolectric.buildActivity(PhotoViewpagerActivity.class, preview).setup().get();
        TextView index = pages.findViewById(R.id.tv_page_index);
        assertEquals("3/4", index.getText().toString());
        // Moving the pager to index 3 updates the label to the last page, 4/4.
        pages.pager.setCurrentItem(3);
        assertEquals("4/4", index.getText().toString());
    }
}
