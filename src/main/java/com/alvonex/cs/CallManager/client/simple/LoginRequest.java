/*
 * Holds a username and password, each set through its own setter; the class offers no getters.
 */
package com.alvonex.cs.CallManager.client.simple;

public class LoginRequest {

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
