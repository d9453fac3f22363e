/*
 * Plain holder for a View with its width, height, margin, gravity and enabled flag, plus a
 * ShanYanCustomInterface. Fields stay null, 0 or false until set.
 */
package app.shanyan.view;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * @Description 闪验自定义view属性数据类
 */

public class ShanYanCustomViewParams{

    public View view;
    public int widthDp;
    public int heightDp;
    public int marginDp;
    public int gravity;
    public boolean enabled;

    public ShanYanCustomInterface customInterface;

}
