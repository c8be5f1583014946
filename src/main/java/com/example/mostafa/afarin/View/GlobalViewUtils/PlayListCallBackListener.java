/*
 * Three playlist callbacks, each handing the implementer one int position.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface PlayListCallBackListener {
    void selectPlayList(int position);
    void renamePlayList(int position);
    void deletePlayList(int position);
}
