package com.prinerex.common.http.model.resp;

import java.util.List;

public class ModelFontBookRecommendData {
    public static class FontBookGroup {
    }
    public List<FontBookGroup> info;

    public static class RecommendFontBookGroup {
    }
}
