/*
 * Checks how ModelMusic reports its download state and progress from the values it was built with
 * and from the files on disk. Each test builds its model through the music helper, which fixes the
 * id, name and link and varies only the unzip folder, the font path, the byte counts and the
 * stored state.
 */
package app.download.db;

import static org.junit.Assert.assertEquals;

import com.prinerex.common.download.model.DownloadState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The download state that the music list shows: a finished download counts as done only while
 * its unzipped files are there, so a music whose files were removed is offered for download again.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelMusicTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Arguments the tests vary: the unzip folder and font path, the bytes done and total, and the
     * stored state.
     */
    private ModelMusic music(String unzipDir, String fontPath, long done, long total, DownloadState state) {
        return new ModelMusic("7", "spring", done, total, null, null, unzipDir, fontPath, "http://x/7.zip", 0L, state);
    }

    @Test
    public void finishedDownloadIsDoneOnlyWhileItsFilesExist() throws Exception {
        File dir = folder.newFolder("music7");
        File file = new File(dir, "music.mp3");
        file.createNewFile();
        ModelMusic model = music(dir.getPath(), file.getPath(), 2048, 2048, DownloadState.DOWNLOAD_COMPLETE);
        assertEquals(DownloadState.DOWNLOAD_COMPLETE, model.getDownloadState());

        // Only the file goes; its folder stays. The stored state is still DOWNLOAD_COMPLETE, yet
        // the model reads as DOWNLOAD_INIT, so the file's presence decides.
        file.delete();
        assertEquals(DownloadState.DOWNLOAD_INIT, model.getDownloadState());
        // No stored state and no files also read as DOWNLOAD_INIT.
        assertEquals(DownloadState.DOWNLOAD_INIT, music(null, null, 0, 0, null).getDownloadState());
    }

    @Test
    public void runningAndFailedStatesAndProgressAreReportedAsStored() {
        ModelMusic model = music(null, null, 512, 2048, DownloadState.DOWNLOAD_ING);
        assertEquals(DownloadState.DOWNLOAD_ING, model.getDownloadState());
        // 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent.
        assertEquals(25, model.getDownloadProgress());

        model.setDownloadState(DownloadState.DOWNLOAD_ERROR);
        assertEquals(DownloadState.DOWNLOAD_ERROR, model.getDownloadState());
        // A total of zero gives 0 percent, and no division by zero.
        assertEquals(0, music(null, null, 512, 0, null).getDownloadProgress());
    }
}
