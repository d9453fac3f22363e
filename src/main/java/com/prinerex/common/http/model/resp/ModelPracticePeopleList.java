package com.prinerex.common.http.model.resp;

import java.util.List;

public class ModelPracticePeopleList {
    public List<ModelPracticePeopleInfo> data;
}
