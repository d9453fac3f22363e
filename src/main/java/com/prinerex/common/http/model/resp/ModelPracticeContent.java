/*
 * A response that lists practice content in book; each ContentData entry holds a list of
 * LanguageModel texts.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelPracticeContent extends BaseModel {
    /** A text to practise, and its id. */
    public static class LanguageModel {
        public String language_id;
        public String text;
    }
    public List<ContentData> book;
    /**
     * A group of texts, so each text sits two lists deep in the response.
     */
    public static class ContentData {
        public List<LanguageModel> language;
    }
}
