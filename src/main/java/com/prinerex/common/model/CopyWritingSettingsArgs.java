package com.prinerex.common.model;

public class CopyWritingSettingsArgs {
    public String settingsArgs;

    public static class CopyWritingSettingsArg {
    }
}
