package com.zentetec.app.actions;

import java.util.Objects;

/**
 * A contact's name and one of its values (a phone number or an e-mail address). Two entries are
 * equal when both parts are, which is what the contact list's duplicate check relies on.
 */
public class ContactInfo {
    private final String name;
    private final String data;

    public ContactInfo(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ContactInfo)) {
            return false;
        }
        ContactInfo info = (ContactInfo) other;
        return Objects.equals(name, info.name) && Objects.equals(data, info.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, data);
    }
}
