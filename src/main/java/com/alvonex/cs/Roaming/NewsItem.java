/*
 * Holds one news entry as five String fields, each with a getter and a setter that pass the value
 * through unchanged, null included.
 */
package com.alvonex.cs.Roaming;

/**
 * The fields are also public, so direct field access and the accessors read and write the same
 * storage.
 */
class NewsItem {
    public String id;
    public String htmlCode;
    public String dateTime;
    public String corporate;
    public String mass;

    public String getCorporate() {
        return corporate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public String getId() {
        return id;
    }

    public String getMass() {
        return mass;
    }

    public void setCorporate(String corporate) {
        this.corporate = corporate;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMass(String mass) {
        this.mass = mass;
    }
}
