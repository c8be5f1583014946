/*
 * One callback taking a playlist name and a song id, not a position.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface SelectedPlayListCallBack {
    void selectedPlayListName(String name, int songId);
}
