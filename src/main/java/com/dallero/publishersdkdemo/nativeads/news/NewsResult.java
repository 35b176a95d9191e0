/*
 * Gson fills results from the response's "results" array; it stays null if that key is absent.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import java.util.List;

public class NewsResult {

    private List<Article> results;

    public List<Article> getResults() {
        return results;
    }
}
