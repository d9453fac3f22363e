/*
 * One recommended article, holding just its text as a string.
 */
package com.prinerex.bean;

public class ArticleRecommendText {
    private String text;

    public String getText() {
        return text;
    }
}
