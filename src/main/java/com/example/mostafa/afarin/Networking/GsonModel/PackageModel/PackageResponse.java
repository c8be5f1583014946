package com.example.mostafa.afarin.Networking.GsonModel.PackageModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for a JSON object whose "packages" key holds an array of Package entries.
 */
public class PackageResponse {

    @SerializedName("packages")
    private List<Package> packages;

    public PackageResponse(List<Package> packages) {
        this.packages = packages;
    }

    /**
     * Null, not empty, when "packages" is absent from the reply.
     */
    public List<Package> getPackages() {
        return packages;
    }
}
