package com.prinerex.common.http.model.resp;

import java.util.List;

public class TypefaceInfoResponse {
    public String info;
    public List<String> images;
}
