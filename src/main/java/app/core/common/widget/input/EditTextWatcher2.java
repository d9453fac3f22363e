package app.core.common.widget.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A text watcher of one input field, for screens that override only {@link #afterTextChanged}.
 */
public abstract class EditTextWatcher2 implements TextWatcher {
    protected final EditText editText;

    public EditTextWatcher2(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
