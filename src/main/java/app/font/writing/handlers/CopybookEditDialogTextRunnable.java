/*
 * Carries a string to the edit dialog: the runnable stores the dialog and the text, and safeRun
 * passes the text to handleText only when the runnable is executed.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopybookEditDialogTextRunnable extends SafeRunnable {
    public CreateCopybookEditActivity.EditDialog editor;
    public String text;

    public CopybookEditDialogTextRunnable(CreateCopybookEditActivity.EditDialog editor, String text) {
        this.editor = editor;
        this.text = text;
    }

    @Override
    public void safeRun() throws Exception {

        editor.handleText(text);
    }
}
