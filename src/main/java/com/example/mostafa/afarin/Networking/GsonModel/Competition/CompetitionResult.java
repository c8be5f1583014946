/*
 * Holds a list of strings that Gson reads from the key "result", with no parsing or checks on its
 * items.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Competition;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompetitionResult {

    @SerializedName("result")
    private List<String> result;

    public CompetitionResult(List<String> result) {
        this.result = result;
    }

    public List<String> getResult() {
        return result;
    }
}
