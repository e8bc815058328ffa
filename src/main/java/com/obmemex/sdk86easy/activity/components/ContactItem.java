package com.obmemex.sdk86easy.activity.components;

/**
 * A phone contact: display name and one of its numbers.
 */
public class ContactItem {

    private final String contactName;
    private final String contactNumber;

    public ContactItem(String contactName, String contactNumber) {
        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
