/*
 * Plain holder pairing a View with visible and checked flags and a ShanYanCustomInterface. It has
 * no behaviour of its own.
 */
package app.shanyan.view;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * @Description 闪验自定义view数据item类
 */
public class ShanYanCustomViewItem{

    public View view;
    public boolean visible;
    public ShanYanCustomInterface customInterface;
    public boolean checked;
}
