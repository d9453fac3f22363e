/*
 * Bottom-anchored dialog that offers two ways to add a book entry, screen writing and paper
 * writing. It reports the choice as an index to a caller-supplied SimpleClickListener. The caller
 * must register that listener through setOnClickListener before the user taps; with no listener, a
 * tap is ignored and the dialog stays open. setAttribute stretches the window to full width and
 * content height at the bottom of the screen. bindViewByQsPlugin attaches one
 * AddBookDialogClickListener to both option views.
 */
package com.prinerex.bookgroup.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.bookgroup.fragment.AddBookDialogClickListener;

import com.prinerex.R;
import com.prinerex.common.dialog.SimpleClickListener;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

//选择添加作品方式: 纸质书写或屏幕书写
public class AddBookDialog extends QsDialogFragment {
    /**
     * Receives index 0 for screen writing and 1 for paper writing; null until setOnClickListener
     * is called.
     */
    private SimpleClickListener listener;

    @Override public int layoutId() {
        return R.layout.dialog_add_book;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    @Override public void initData() {

    }


    @OnClick(value = {R.id.tv_screen_write, R.id.tv_paper_write}) @Override
    public void onViewClick(View v) {
        // Returning here also skips the dismissal below, so taps without a listener leave the
        // dialog showing.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.tv_screen_write:// 屏幕书写
                listener.onItemClick(0);
                break;
            case R.id.tv_paper_write:// 纸质作品
                listener.onItemClick(1);
                break;
        }
        // Runs after either option is reported; the state-loss variant still dismisses if the
        // host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override public void setAttribute(WindowManager.LayoutParams attrs) {
        super.setAttribute(attrs);
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM;
    }

    public void setOnClickListener(SimpleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);

        if (contentView == null) return;

        // This local variable shadows the field: it is the view click dispatcher, not the
        // SimpleClickListener that receives the index.
        AddBookDialogClickListener listener = new AddBookDialogClickListener(this);
        View                       view_screenshot_add;
        View                       view_handwrite_add;

        view_screenshot_add = contentView.findViewById(R.id.tv_screen_write);
        if (view_screenshot_add != null) view_screenshot_add.setOnClickListener(listener);

        view_handwrite_add = contentView.findViewById(R.id.tv_paper_write);
        if (view_handwrite_add != null) view_handwrite_add.setOnClickListener(listener);
    }
}
