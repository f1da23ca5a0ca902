/*
 * Holds the phone number, name, email id and an integer create mode for a new consumer; the
 * constructor sets every field.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class CreateConsumerRequest {

    public String phoneNumber;
    public String name;
    public String dEmailId;
    public int createMode;

    public CreateConsumerRequest(String phoneNumber, String name, String dEmailId, int createMode) {
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.dEmailId = dEmailId;
        this.createMode = createMode;
    }

}
