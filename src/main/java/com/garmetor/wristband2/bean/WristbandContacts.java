package com.garmetor.wristband2.bean;

import app.device.model.ContactItem;

/**
 * A contact on the watch: name and number, as the app's ContactItem.
 */
public class WristbandContacts extends ContactItem {
    public static WristbandContacts create(String name, String number) {
        WristbandContacts contacts = new WristbandContacts();
        contacts.setName(name);
        contacts.setNumber(number);
        return contacts;
    }
}
