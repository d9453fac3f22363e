package com.prinerex.common.dialog;

public class SimpleClickListener {
    public void onItemClick(int arg0) {}
}
