package com.garmetor.wristband2.bean;

/**
 * A contact on the watch.
 */
public class WristbandContacts {
    private String name;
    private String number;

    public static WristbandContacts create(String name, String number) {
        WristbandContacts contacts = new WristbandContacts();
        contacts.name = name;
        contacts.number = number;
        return contacts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
