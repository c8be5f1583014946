/*
 * Maps the phone key of a JSON object to one string field, read through getPhone.
 */
package com.example.mostafa.afarin.Networking.GsonModel;

import com.google.gson.annotations.SerializedName;

public class Phone {

    @SerializedName("phone")
    private String phone;

    public Phone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
