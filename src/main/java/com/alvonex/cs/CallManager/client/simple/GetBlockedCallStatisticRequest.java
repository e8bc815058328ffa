package com.alvonex.cs.CallManager.client.simple;

/**
 * Language name (zh, en) of the charts.
 */
public class GetBlockedCallStatisticRequest {

    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
