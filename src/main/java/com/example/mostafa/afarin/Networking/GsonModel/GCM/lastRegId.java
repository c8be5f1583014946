/*
 * Carries one registration id, which Gson writes or reads under the key "regId".
 */
package com.example.mostafa.afarin.Networking.GsonModel.GCM;

import com.google.gson.annotations.SerializedName;

public class lastRegId {

    @SerializedName("regId")
    private String regId;

    public lastRegId(String regId) {
        this.regId = regId;
    }

    public String getRegId() {
        return regId;
    }
}
