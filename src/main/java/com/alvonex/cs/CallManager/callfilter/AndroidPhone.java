package com.alvonex.cs.CallManager.callfilter;

/**
 * One phone number of an address book contact, with its type (ContactsContract Phone.TYPE_*) and
 * the label shown for it.
 */
public class AndroidPhone {

    private final String number;
    private final int type;
    private final String label;

    public AndroidPhone(String number, int type, String label) {
        this.number = number;
        this.type = type;
        this.label = label;
    }

    public String getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }
}
