/*
 * Bundles device details (model, brand, os, version, display and serial) together with a
 * registration id and an app version code into a single body for Gson. Every value is set once
 * through the constructor and can only be read back afterward, because the class has no setters.
 */
package com.example.mostafa.afarin.Networking.GsonModel.GCM;

import com.google.gson.annotations.SerializedName;

public class register {

    @SerializedName("model")
    private String model;

    @SerializedName("brand")
    private String brand;

    @SerializedName("os")
    private String os;

    @SerializedName("version")
    private String version;

    @SerializedName("display")
    private String display;

    @SerializedName("serial")
    private String serial;

    @SerializedName("regId")
    private String regId;

    /**
     * This is the only numeric field here; all the other fields are strings.
     */
    @SerializedName("versionCode")
    private int versionCode;

    /**
     * The eight arguments are positional, and seven of them are strings, so swapping two of them
     * compiles without error but sends the values under the wrong keys.
     */
    public register(String model, String brand, String os, String version, String display, String serial, String regId, int versionCode) {
        this.model = model;
        this.brand = brand;
        this.os = os;
        this.version = version;
        this.display = display;
        this.serial = serial;
        this.regId = regId;
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getOs() {
        return os;
    }

    public String getVersion() {
        return version;
    }

    public String getDisplay() {
        return display;
    }

    public String getSerial() {
        return serial;
    }

    public String getRegId() {
        return regId;
    }
}
