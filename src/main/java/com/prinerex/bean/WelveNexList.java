package com.prinerex.bean;

import java.util.ArrayList;

public class WelveNexList {
    private ArrayList<BgpicInfo> standard;

    public ArrayList<BgpicInfo> getStandard() {
        return standard;
    }

    public void setStandard(ArrayList<BgpicInfo> standard) {
        this.standard = standard;
    }
}
