/*
 * Holds the standard list of BgpicInfo, read and replaced whole through getStandard and
 * setStandard.
 */
package com.prinerex.bean;

import java.util.List;

public class WelveNexList {
    private List<BgpicInfo> standard;

    public List<BgpicInfo> getStandard() {
        return standard;
    }

    public void setStandard(List<BgpicInfo> standard) {
        this.standard = standard;
    }
}
