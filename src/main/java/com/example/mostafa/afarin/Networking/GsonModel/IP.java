/*
 * Reads a single ip string from JSON through Gson and returns it unchanged from getIp.
 */
package com.example.mostafa.afarin.Networking.GsonModel;

import com.google.gson.annotations.SerializedName;

public class IP {

    @SerializedName("ip")
    private String ip;

    public IP(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
