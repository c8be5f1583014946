/*
 * One callback that hands the implementer a tab name string.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface fragmentCallBack {
    void changeTabName(String name);
}
