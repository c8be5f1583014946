/*
 * Wraps the JSON ads array as a list of Ads; if the key is absent, Gson leaves the list null
 * rather than empty.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Ads;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsResponse {

    @SerializedName("ads")
    List<Ads> listAds;

    public AdsResponse(List<Ads> listAds) {
        this.listAds = listAds;
    }

    public List<Ads> getListAds() {
        return listAds;
    }
}
