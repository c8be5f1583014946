/*
 * Holds the profile object found under the upi key of an artist response: identity codes, names,
 * contact email, picture path and the followed flag. Gson fills the fields by their SerializedName
 * keys, and the getters return them unchanged.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Artist;

import com.google.gson.annotations.SerializedName;

public class UPI {

    @SerializedName("id")
    private int id;
    @SerializedName("upiCode")
    private String upiCode;
    @SerializedName("description")
    private String description;
    @SerializedName("username")
    private String username;
    @SerializedName("firstName")
    private String firstName;
    /**
     * firstName, nickname and lastName are kept separately; no display name is built from them
     * here.
     */
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("email")
    private String email;
    /**
     * followed is a boxed Boolean, so a missing or null JSON value stays null instead of false;
     * unboxing it without a check throws NullPointerException.
     */
    @SerializedName("followed")
    private Boolean followed;
    @SerializedName("picturePath")
    private String picturePath;

    /**
     * The constructor copies its arguments as given. Gson bypasses it when parsing, so nothing in
     * it runs for parsed objects.
     */
    public UPI(int id, String upiCode, String description, String username, String firstName, String nickname, String lastName, String email, Boolean followed, String picturePath) {
        this.id = id;
        this.upiCode = upiCode;
        this.description = description;
        this.username = username;
        this.firstName = firstName;
        this.nickname = nickname;
        this.lastName = lastName;
        this.email = email;
        this.followed = followed;
        this.picturePath = picturePath;
    }


    public Boolean getFollowed() {
        return followed;
    }

    public int getId() {
        return id;
    }

    public String getUpiCode() {
        return upiCode;
    }

    public String getDescription() {
        return description;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPicturePath() {
        return picturePath;
    }
}
