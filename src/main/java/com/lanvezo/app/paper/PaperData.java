/*
 * Gson fills the two private fields from the reply's thumb_url and url keys; there are no setters.
 */
package com.lanvezo.app.paper;

/**
 * One page of an issue: its thumbnail and its full image.
 */
public class PaperData {
    private String thumb_url;
    private String url;

    public String getThumb_url() {
        return thumb_url;
    }

    public String getUrl() {
        return url;
    }
}
