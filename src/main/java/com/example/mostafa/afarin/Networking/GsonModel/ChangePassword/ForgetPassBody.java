/*
 * Carries a single phone-number field, which Gson writes under the key "tel" as the request body.
 */
package com.example.mostafa.afarin.Networking.GsonModel.ChangePassword;

import com.google.gson.annotations.SerializedName;

public class ForgetPassBody {

    @SerializedName("tel")
    private String tel;

    public ForgetPassBody(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }
}
