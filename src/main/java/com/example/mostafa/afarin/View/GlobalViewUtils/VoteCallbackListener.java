/*
 * One callback carrying a position and a boolean checked flag for it.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface VoteCallbackListener {
    void selectedChoose(int position, boolean isChecked);
}
