package com.prinerex.common;

public interface CopyOperaListener {
    void onOpera(int arg0, int arg1, String arg2);
}
