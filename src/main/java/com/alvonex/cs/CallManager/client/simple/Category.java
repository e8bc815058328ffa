package com.alvonex.cs.CallManager.client.simple;

/**
 * A black list category; the name is in the language it was requested in.
 */
public class Category {

    public String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return id + ":" + name;
    }
}
