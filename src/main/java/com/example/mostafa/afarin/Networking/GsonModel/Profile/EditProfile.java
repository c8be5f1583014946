/*
 * Bundles the editable profile fields as plain strings under the JSON keys in their annotations,
 * to be written or read by Gson. Under Gson's default settings, null fields are left out when the
 * object is written to JSON, so an unset field is not sent as an explicit null.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Profile;

import com.google.gson.annotations.SerializedName;

public class EditProfile {
    @SerializedName("firstname")
    private String firstname;


    /**
     * The parameter order differs from the field and getter order: email is the fourth argument,
     * between address and favoriteArtist, so positional callers must pass it there or the values
     * land in the wrong fields.
     */
    public EditProfile(String firstname, String lastname, String address, String email, String favoriteArtist,
                       String favoriteGenre, String favoriteSport, String gender) {
        this.firstname = firstname;
        this.lastname = lastname;
        this.address = address;
        this.favoriteArtist = favoriteArtist;
        this.favoriteGenre = favoriteGenre;
        this.favoriteSport = favoriteSport;
        this.gender = gender;
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getAddress() {
        return address;
    }

    public String getFavoriteSport() {
        return favoriteSport;
    }

    public String getFavoriteArtist() {
        return favoriteArtist;
    }

    public String getFavoriteGenre() {
        return favoriteGenre;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    @SerializedName("lastname")
    private String lastname;

    @SerializedName("address")
    private String address;

    @SerializedName("favoriteArtist")
    private String favoriteArtist;

    @SerializedName("favoriteGenre")
    private String favoriteGenre;

    @SerializedName("favoriteSport")
    private String favoriteSport;

    @SerializedName("gender")
    private String gender;

    @SerializedName("email")
    private String email;


}
