/*
 * Holds one playlist read by Gson: the id, name and username plus a nested metadata object, each
 * field filled from the JSON key named in its annotation.
 */
package com.example.mostafa.afarin.Networking.GsonModel.PlayList;

import com.google.gson.annotations.SerializedName;

public class PlayList {
    @SerializedName("id")
    private int id;

    public PlayList(int id, String name, PlayListMetaData metaData, String username) {
        this.id = id;
        this.name = name;
        this.metaData = metaData;
        this.username = username;
    }

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PlayListMetaData getMetaData() {
        return metaData;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Filled from the nested "metadata" object; it stays null when that key is absent from the
     * JSON.
     */
    @SerializedName("metadata")
    private PlayListMetaData metaData;

    @SerializedName("username")
    private String username;

}
