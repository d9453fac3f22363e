/*
 * Caps an EditText's length by cutting any text past maxLength after each change, toasting the tip
 * when it cuts, writing the remaining count into leftView and then calling the watcher. Every
 * limit overload and alias forwards to the five-argument limit, and any Context argument is
 * ignored.
 */
package app.util2;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.view.ToastUtil;

/**
 * 输入框限长：超过 maxLength 的部分截掉并提示，剩余字数写进 leftView，每次变化后回调 watcher。
 */
public class EditTextLimiter {

    public void limit(final EditText editText, final String tip, final int maxLength, final TextView leftView,
                      final EditTextWatcher watcher) {
        // Shows the count once at attach time. Text already longer than the limit is not cut until
        // the next change, and the count shows 0 rather than a negative number.
        showLeft(leftView, maxLength, editText.getText().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with maxLength 10, pasting to 13 characters deletes indices 10 to 13.
                // That delete re-enters this callback with 10 characters, which passes the check,
                // so the re-entry goes no deeper.
                if (s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                    if (!TextUtils.isEmpty(tip)) ToastUtil.show(editText.getContext(), tip, ToastUtil.LENGTH_SHORT);
                }
                // Runs whether or not text was cut. The count is therefore current before the
                // watcher sees the change.
                showLeft(leftView, maxLength, s.length());
                if (watcher != null) watcher.afterChanged();
            }
        });
    }

    public void limit(Context context, EditText editText, String tip, int maxLength, TextView leftView,
                      EditTextWatcher watcher) {
        limit(editText, tip, maxLength, leftView, watcher);
    }

    public void attach(Context context, EditText editText, String tip, int maxLength, TextView leftView,
                       EditTextWatcher watcher) {
        limit(editText, tip, maxLength, leftView, watcher);
    }

    public void limitInput(EditText editText, String tip, int maxLength, TextView leftView, EditTextWatcher watcher) {
        limit(editText, tip, maxLength, leftView, watcher);
    }

    public void bindLimit(EditText editText, String tip, int maxLength, TextView leftView, EditTextWatcher watcher) {
        limit(editText, tip, maxLength, leftView, watcher);
    }

    /**
     * Clamps the count at zero, so with maxLength 10 and length 12 the view shows "0". A null
     * leftView is skipped.
     */
    private static void showLeft(TextView leftView, int maxLength, int length) {
        if (leftView != null) leftView.setText(String.valueOf(Math.max(maxLength - length, 0)));
    }
}
