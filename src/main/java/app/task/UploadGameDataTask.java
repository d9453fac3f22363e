/*
 * Defers one upload of a GameData object: when the SafeRunnable runs, it hands that object to the
 * presenter's uploadGameData_QsThread_0.
 */
package app.task;

import com.prinerex.common.widget.game.GameData;
import com.prinerex.game.presenter.GameSuccessPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadGameDataTask extends SafeRunnable {

    public GameSuccessPresenter presenter;
    public GameData             gameData;

    public UploadGameDataTask(GameSuccessPresenter presenter, GameData gameData) {
        this.presenter = presenter;
        this.gameData = gameData;
    }

    @Override
    public void safeRun() throws Exception {
        // The object is held by reference, not copied, so the upload sees its state at run time.
        presenter.uploadGameData_QsThread_0(gameData);
    }
}
