/*
 * Four callbacks; three pass a position, but addToPlayList passes an id instead.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface CallBackListener {
    void songSelected(int position);
    void buySelectedMusic(int position);
    void addToPlayList(int id);
    void SendGift(int position);
}
