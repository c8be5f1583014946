/*
 * One-method callback that hands the implementer an int list position.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface ArtistSelectionCallBackListener {
    void artistSelected(int position);
}
