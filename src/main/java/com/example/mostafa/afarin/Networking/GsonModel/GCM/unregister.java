/*
 * Carries one registration id, which Gson writes or reads under the key "regId".
 */
package com.example.mostafa.afarin.Networking.GsonModel.GCM;

import com.google.gson.annotations.SerializedName;

public class unregister {

    @SerializedName("regId")
    private String regId;

    public unregister(String regId) {
        this.regId = regId;
    }

    public String getRegId() {
        return regId;
    }
}
