/*
 * Gson writes the two passwords as a JSON object under the keys oldPassword and newPassword, and
 * the getters return exactly what the constructor was given.
 */
package com.example.mostafa.afarin.Networking.GsonModel.ChangePassword;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the change-password call.
 */
public class ChangePassBody {

    /**
     * Gson's default settings leave a null field out of the JSON.
     */
    @SerializedName("oldPassword")
    private String oldPassword;
    @SerializedName("newPassword")
    private String newPassword;

    public ChangePassBody(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
