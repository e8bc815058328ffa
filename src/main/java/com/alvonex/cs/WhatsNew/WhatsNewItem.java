package com.alvonex.cs.WhatsNew;

/**
 * One news entry of the What's New grid, copied from the action 210 reply. The grid tile shows
 * its title as the description and its thumbnail as the image.
 */
public class WhatsNewItem {
    private String thumbnail;
    private String htmlCode;
    private String content;
    private String id;
    private String mass;
    private String url;
    private String dateTime;
    private String corporate;
    private String title;

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMass(String mass) {
        this.mass = mass;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setCorporate(String corporate) {
        this.corporate = corporate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return title;
    }

    public String getImageUrl() {
        return thumbnail;
    }
}
