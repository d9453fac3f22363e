package com.prinerex.common.http.model.resp;

import java.util.List;

public class ModelTypefaceInfo {
    public String info;
    public static class TypefaceDetail {
    }
    public List<String> images;
}
