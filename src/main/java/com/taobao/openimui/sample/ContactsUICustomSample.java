/*
 * Supplies a custom title bar for the IM kit's contacts list. getCustomTitle inflates a layout,
 * sets its background and a white "Contacts" title whose tap shows a sample toast, and gives the
 * left button a handler that finishes the hosting activity before hiding that button. The caller
 * gets the finished view back.
 */
package com.taobao.openimui.sample;

import android.content.Context;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMContactsUI;
import com.prinerex.R;

/**
 * 联系人列表自定义标题栏例子
 *
 */
public class ContactsUICustomSample extends IMContactsUI {
    /**
     * The pointcut is handed straight to IMContactsUI.
     */
    public ContactsUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomTitle(final Fragment fragment, final Context context, LayoutInflater inflater) {
        //仅仅是获得布局文件View数据
        RelativeLayout customTitle = (RelativeLayout) inflater.inflate(R.layout.demo_custom_contacts_title_bar, new RelativeLayout(context), false);
        // Setting the colour in code replaces any background the layout itself defines.
        customTitle.setBackgroundColor(Color.parseColor("#00b4ff"));//设置标题栏背景
        TextView titleView = (TextView) customTitle.findViewById(R.id.title_txt);
        titleView.setText("联系人");
        titleView.setTextSize(15);
        titleView.setTextColor(Color.WHITE);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //example点击处理
                Toast.makeText(context, "click ", Toast.LENGTH_SHORT).show();
            }
        });
        TextView leftTitleButton = (TextView) customTitle.findViewById(R.id.left_button);
        leftTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //处理点击事件
                fragment.getActivity().finish();
            }
        });
        // The left button gets a finish handler but is set to GONE, so it takes no space and
        // cannot be tapped unless it is made visible again.
        leftTitleButton.setVisibility(View.GONE);
        return customTitle;
    }

}
