package com.prinerex.bean;

public class ArticleRecommendItemInfo {
}
