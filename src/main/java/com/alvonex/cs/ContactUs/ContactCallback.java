/*
 * Callback that contact screens use to report a user-facing message or the shop the user picked.
 */
package com.alvonex.cs.ContactUs;

public interface ContactCallback {
    public void showMessage(String message);
    public void onItemSelected(Shop currentShop);
}
