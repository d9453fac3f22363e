package com.prinerex.common.http.model.resp;

public class ModelEmblemsAchieve {
    public String info;
}
