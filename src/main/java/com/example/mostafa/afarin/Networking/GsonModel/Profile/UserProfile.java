/*
 * Holds the profile as plain strings, each filled from the JSON key of the same name. A key the
 * reply lacks leaves its field null, and no value is checked or converted.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Profile;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the "user" endpoint; mirrors EditProfile plus the phone number. Gender is the string
 * "Male" or "Female".
 */
public class UserProfile {

    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("address")
    private String address;
    @SerializedName("email")
    private String email;
    @SerializedName("favoriteArtist")
    private String favoriteArtist;
    @SerializedName("favoriteGenre")
    private String favoriteGenre;
    @SerializedName("favoriteSport")
    private String favoriteSport;
    /**
     * Stored as text, not an enum, so a value other than Male or Female passes through unchanged.
     */
    @SerializedName("gender")
    private String gender;
    @SerializedName("tel")
    private String tel;

    /**
     * The argument order matches the field order. All nine arguments are strings, so swapping two
     * of them compiles without error and silently misplaces data.
     */
    public UserProfile(String firstname, String lastname, String address, String email, String favoriteArtist,
                       String favoriteGenre, String favoriteSport, String gender, String tel) {
        this.firstname = firstname;
        this.lastname = lastname;
        this.address = address;
        this.email = email;
        this.favoriteArtist = favoriteArtist;
        this.favoriteGenre = favoriteGenre;
        this.favoriteSport = favoriteSport;
        this.gender = gender;
        this.tel = tel;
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

    public String getEmail() {
        return email;
    }

    public String getFavoriteArtist() {
        return favoriteArtist;
    }

    public String getFavoriteGenre() {
        return favoriteGenre;
    }

    public String getFavoriteSport() {
        return favoriteSport;
    }

    /**
     * Returns the raw string. Compare it with "Male".equals(...) so that a null gender does not
     * throw.
     */
    public String getGender() {
        return gender;
    }

    public String getTel() {
        return tel;
    }
}
