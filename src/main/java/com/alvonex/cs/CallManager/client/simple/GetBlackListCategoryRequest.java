package com.alvonex.cs.CallManager.client.simple;

/**
 * Language name (zh, en) the category names come in.
 */
public class GetBlackListCategoryRequest {

    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
