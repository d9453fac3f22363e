/*
 * Declares one callback that takes a text flag and font download info.
 */
package com.prinerex.function.writing;

import com.prinerex.bean.FontDownloadInfo;

public interface LogicFontInterface {
    void getFontFromServer(boolean isText, FontDownloadInfo info); //获取（生成）字库接口
}
