/*
 * Read-only holder for an article's title and content strings, with getters only.
 */
package com.pelnetro.citizencloud.dto;

/**
 * 文章
 */
public class ArticleDTO {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
