package com.prinerex.bean;

public class ArticleRecommendText {
}
