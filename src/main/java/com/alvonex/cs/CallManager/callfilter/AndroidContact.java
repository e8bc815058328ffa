package com.alvonex.cs.CallManager.callfilter;

import java.util.ArrayList;

/**
 * An address book contact picked on the device, with its phone numbers.
 */
public class AndroidContact {

    private String name;
    private final ArrayList<AndroidPhone> phones = new ArrayList<AndroidPhone>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AndroidPhone> getPhones() {
        return phones;
    }
}
