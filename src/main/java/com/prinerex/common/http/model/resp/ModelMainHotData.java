package com.prinerex.common.http.model.resp;

import java.util.List;

public class ModelMainHotData {
    public List<ModelBookInfo> books;
}
