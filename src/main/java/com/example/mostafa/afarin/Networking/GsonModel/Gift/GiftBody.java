package com.example.mostafa.afarin.Networking.GsonModel.Gift;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a gift first phase: the name of the receiving user. Either name may be null.
 */
public class GiftBody {

    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;

    public GiftBody(String firstname, String lastname) {
        this.firstname = firstname;
        this.lastname = lastname;
    }

    /**
     * May return null; concatenating it gives the text "null", so check before joining names.
     */
    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
