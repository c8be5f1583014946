/*
 * Bundles a code, a password and a tel value as public fields. Gson uses their SerializedName keys
 * both when writing this object to JSON and when reading it back.
 */
package com.example.mostafa.afarin.Networking.GsonModel;

import com.google.gson.annotations.SerializedName;

public class VerifyPhone {

    @SerializedName("code")
    public String code;

    @SerializedName("password")
    public String password;

    @SerializedName("tel")
    public String tel;

    public VerifyPhone(String code, String password, String tel) {
        this.code = code;
        this.password = password;
        this.tel = tel;
    }

    public String getCode() {
        return code;
    }

    public String getPassword() {
        return password;
    }

    public String getTel() {
        return tel;
    }
}
