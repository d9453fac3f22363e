/*
 * Checks that rows written through one MusicDao are read back through a second one, as after a
 * restart. Two downloads are stored: one still running and one finished with its files on disk.
 * Read back, only the running one is reset, both in its state and its byte count.
 */
package app.font.dao;

import static org.junit.Assert.assertEquals;

import com.garletix.qsbase.TestApplications;
import com.prinerex.common.download.model.DownloadState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.download.db.ModelMusic;

/**
 * The download database: what a download stores survives a new start, and a download that was
 * running when the app stopped starts over from nothing, while a finished one stays done.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDaoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Gives QsHelper an application before any MusicDao is built.
        TestApplications.ensureQsApplication();
    }

    @Test
    public void interruptedDownloadStartsOverWhenTheDatabaseOpensAgain() throws Exception {
        File dir = folder.newFolder("music2");
        File mp3 = new File(dir, "short.mp3");
        // The finished row's font file must exist, or it would read as DOWNLOAD_INIT whatever the
        // database holds.
        mp3.createNewFile();
        MusicDao dao = new MusicDao();
        dao.insert(new ModelMusic("1", "spring", 512, 2048, null, null, null, null, "http://x/1.zip", 0L, DownloadState.DOWNLOAD_ING));
        dao.insert(new ModelMusic("2", "autumn", 2048, 2048, null, null, dir.getPath(), mp3.getPath(), "http://x/2.zip", 0L, DownloadState.DOWNLOAD_COMPLETE));

        // A second instance reads the rows the first one wrote, as a new start of the app would.
        MusicDao reopened = new MusicDao();
        ModelMusic interrupted = reopened.queryById("1");
        assertEquals("spring", interrupted.getName());
        assertEquals(DownloadState.DOWNLOAD_INIT, interrupted.getDownloadState());
        // The 512 bytes stored for the running download are reset to zero along with its state.
        assertEquals(0L, interrupted.tempZipSize);

        ModelMusic done = reopened.queryById("2");
        assertEquals(DownloadState.DOWNLOAD_COMPLETE, done.getDownloadState());
        assertEquals(mp3.getPath(), done.getFontPath());
        // The finished download keeps the byte count it was stored with.
        assertEquals(2048L, done.tempZipSize);
    }
}
