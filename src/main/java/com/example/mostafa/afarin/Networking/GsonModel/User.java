/*
 * Request body for sign-up, which Gson writes under the keys in the annotations rather than the
 * field names, so firstName goes out as "firstname" and passwordRepeat as "passwordConfirm".
 */
package com.example.mostafa.afarin.Networking.GsonModel;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the sign-up call.
 */
public class User {

    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("tel")
    private String tel;
    @SerializedName("password")
    private String password;
    /**
     * Renaming this field changes nothing on the wire; changing the annotation string changes the
     * key the server receives.
     */
    @SerializedName("passwordConfirm")
    private String passwordRepeat;

    /**
     * Stores the six values exactly as given, with no checks on empty text or on the two passwords
     * matching.
     */
    public User(String firstName, String lastName, String email, String tel, String password, String passwordRepeat) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.tel = tel;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordRepeat() {
        return passwordRepeat;
    }
}
