package com.prinerex.common.model;

import java.util.List;

public class CopyWritingSettingsArgs {
    public List<Object> settingsArgs;

    public static class CopyWritingSettingsArg {
    }
}
