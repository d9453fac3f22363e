// Stand-in for Alibaba IM (com.alibaba.mobileim.aop.model.YWInputViewPlugin): a view added to the
// chat input bar.
package com.alibaba.mobileim.aop.model;

import android.view.View;

public class YWInputViewPlugin {
    private final View view;

    public YWInputViewPlugin(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
