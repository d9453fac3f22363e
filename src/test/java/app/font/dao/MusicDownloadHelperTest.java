package app.font.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
import android.os.Looper;

import com.prinerex.common.download.model.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.download.db.ModelMusic;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadHelperTest {

    /**
     * A piece of music asked for by id: its link comes from the backend stand-in, the zip is
     * fetched and unpacked, the longer mp3 is kept as the full piece, and the download database
     * holds it as done.
     */
    @Test
    public void musicDownloadsUnzipsAndIsStoredAsDone() throws Exception {
        BackendServer.start();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        ModelMusic music = new ModelMusic();
        music.setId("501");
        MusicDownloadHelper.getInstance().requestDownload(music);

        ModelMusic stored = null;
        for (int i = 0; i < 100 && (stored == null || stored.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            stored = MusicDao.getInstance().queryById("501");
        }
        assertEquals(DownloadState.DOWNLOAD_COMPLETE, stored.getDownloadState());
        assertEquals("高山流水", stored.getName());
        assertTrue(stored.getUnzipDir().endsWith("music501.mp3"));
        assertTrue(new File(stored.getFontPath()).exists());
    }

    /**
     * Asking again for music whose earlier download left its row behind downloads it anew.
     */
    @Test
    public void musicWithARowLeftByAnEarlierDownloadDownloadsAgain() throws Exception {
        BackendServer.start();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        ModelMusic earlier = new ModelMusic();
        earlier.setId("501");
        earlier.setDownloadState(DownloadState.DOWNLOAD_ERROR);
        MusicDao.getInstance().replace(earlier);
        ModelMusic music = new ModelMusic();
        music.setId("501");
        MusicDownloadHelper.getInstance().requestDownload(music);

        ModelMusic stored = null;
        for (int i = 0; i < 100 && (stored == null || stored.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            stored = MusicDao.getInstance().queryById("501");
        }
        assertEquals(DownloadState.DOWNLOAD_COMPLETE, stored.getDownloadState());
    }
}
