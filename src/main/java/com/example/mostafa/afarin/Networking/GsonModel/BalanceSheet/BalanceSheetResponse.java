/*
 * Wraps the list of balance sheet records that Gson reads from a response, so callers get all
 * records through one getter.
 */
package com.example.mostafa.afarin.Networking.GsonModel.BalanceSheet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceSheetResponse {


    /**
     * The JSON key is all lowercase, "balancesheets", and differs in case from the Java field
     * name.
     */
    @SerializedName("balancesheets")
    List<BalanceSheet> balanceSheets;

    public BalanceSheetResponse(List<BalanceSheet> balanceSheets) {
        this.balanceSheets = balanceSheets;
    }

    public List<BalanceSheet> getBalanceSheets() {
        return balanceSheets;
    }

}
