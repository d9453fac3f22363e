package com.prinerex.common.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The brush and grid settings the user chose for each book (key "userId-bookId"), kept in the
 * history config.
 */
public class CopyWritingSettingsArgs implements Serializable {
    public HashMap<String, CopyWritingSettingsArg> settingsArgs = new HashMap<>();

    /** A brush (type, press mode, thickness) and the grid lines shown under the writing. */
    public static class CopyWritingSettingsArg implements Serializable {
        public int brushType;
        public int brushPressMode;
        public int brushThinkness;
        public boolean tian;
        public boolean mi;
        public boolean biankuang;
        public boolean countour;
    }
}
