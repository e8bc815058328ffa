/*
 * Holds a phone number, a Facebook ID and a language, each set by its own setter; any left unset
 * stays null.
 */
package com.alvonex.cs.CallManager.client.simple;

public class ViewOthersCFSProfileRequest {

    private String phoneNumber;
    private String facebookId;
    private String language;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
