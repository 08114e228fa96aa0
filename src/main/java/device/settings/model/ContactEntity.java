/*
 * Holds the name-and-number contacts stored with the settings; getContacts creates an empty list
 * on first use, so callers can add to it without a null check.
 */
package device.settings.model;

import java.util.ArrayList;
import java.util.List;

public class ContactEntity {

    /**
     * Stays null until getContacts or setContacts runs, or until parsed JSON supplies it.
     */
    public List<Contact> contacts;


    public List<Contact> getContacts() {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }


    public static class Contact {

        public String name;
        public String number;

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

    }

}
