/*
 * Caps what the user can type in two ways and can show a toast whenever a cap takes effect. init()
 * reads getMaxEms() as a character limit and installs a LengthLimitFilter for it. It then attaches
 * a LineLimitWatcher that trims text once getLineCount() exceeds getMaxLines(). Both inner classes
 * are non-static, so they share the showToast flag and call the view's methods directly.
 */
package com.prinerex.common.widget.textview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

public class LimitEditText extends AppCompatEditText {
    /**
     * Starts true in init(); when false, neither limit shows a message, but both still trim the
     * text.
     */
    private boolean showToast;

    private void init() {
        showToast = true;
        // The ems value is reused as the character cap; a negative value makes setMaxLength return
        // without touching the filters.
        int maxLength = getMaxEms();
        setMaxLength(maxLength);
        addTextChangedListener(new LineLimitWatcher());
    }

    private void showToast(String msg) {
        if(showToast) QsToast.show(msg);
    }

    @Override
    public void setMaxHeight(int maxPixels) {
        super.setMaxHeight(maxPixels);
    }

    public void setMaxLength(int maxLength) {
        if (maxLength < 0) return;
        L.i("LimitEditText", "setMaxLength.......maxLength:" + maxLength);
        // Only the first length filter found is changed: an InputFilter.LengthFilter is swapped
        // for a LengthLimitFilter, or an existing LengthLimitFilter takes the new limit, and the
        // loop returns either way.
        InputFilter[] filters = getFilters();
        for (int i = 0; i < filters.length; i++) {
            InputFilter filter = filters[i];
            if (filter instanceof InputFilter.LengthFilter) {
                L.i("LimitEditText", "replace old InputFilter.LengthFilter.......");
                filters[i] = new LengthLimitFilter(maxLength);
                setFilters(filters);
                return;
            }else if (filter instanceof LengthLimitFilter) {
                L.i("LimitEditText", "replace old LengthFilter.......");
                ((LengthLimitFilter) filters[i]).setMaxLength(maxLength);
                setFilters(filters);
                return;
            }
        }

        //create new filter
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        // No length filter was present, so the new one goes first and the existing filters follow
        // in their order.
        newFilters[0] = new LengthLimitFilter(maxLength);
        if (filters.length > 0) {
            System.arraycopy(filters, 0, newFilters, 1, filters.length);
        }
        setFilters(newFilters);
        L.i("LimitEditText", "create new LengthFilter.......");
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        super.setMaxWidth(maxPixels);
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public LimitEditText(Context context) {
        super(context);
        init();
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public class LengthLimitFilter implements InputFilter {
        public int maxLength;

        public LengthLimitFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced span dest[dstart, dend) is taken out.
            // Example: maxLength 10, dest length 8 and a plain insert (dstart == dend) of 5 chars
            // give keep = 2, so only the first two chars are accepted.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                if (showToast) showToast("最多" + maxLength + "字");
                // Returning an empty result rejects the whole insertion because the field is
                // already full.
                return "";
            } else if (keep >= end - start) {
                // Null tells the framework to accept source unchanged.
                return null;
            } else {
                // From here keep is an end index into source rather than a count.
                keep += start;
                // Cutting right after a high surrogate would split a surrogate pair, so the cut
                // moves back one char; if nothing is left, the insert is rejected.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) return "";
                }

                if (showToast) showToast("最多" + maxLength + "字");
                return source.subSequence(start, keep);
            }
        }
    }

    /**
     * Deletes one char at a time until the lines fit: onTextChanged picks the index and
     * afterTextChanged removes that char with setText, which runs this watcher again.
     */
    public class LineLimitWatcher implements TextWatcher {
        public int position;
        public String lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (getMaxLines() > 0 && getLineCount() > getMaxLines()) {
                // An edit from index 0 that replaced text is either this watcher's own setText,
                // where the char just before the last removed one is picked, or an outside
                // setText, where the last char of the new text is picked. Otherwise the last
                // inserted char is picked, e.g. typing one char at offset 5 gives position 5.
                if (before > 0 && start == 0) {
                    if (s.toString().equals(lastText)) position--;
                    else position = count - 1;
                } else  position = start + count - 1;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (getMaxLines() > 0 && getLineCount() > getMaxLines()) {
                String textString = s.toString();
                // lastText is kept so the setText call this triggers can be recognised in
                // onTextChanged.
                lastText = textString.substring(0, position) + textString.substring(position + 1);
                setText(lastText);
                setSelection(position);
                showToast("最多" + getMaxLines() + "行");
            }
        }
    }
}
