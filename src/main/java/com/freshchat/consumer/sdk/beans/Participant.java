/*
 * Mutable bean with a participant's first name and picture URL. CalendarUtils looks one up by a
 * message's user alias.
 */
package com.freshchat.consumer.sdk.beans;

public class Participant {
    private String firstName;
    private String profilePicUrl;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }
}
