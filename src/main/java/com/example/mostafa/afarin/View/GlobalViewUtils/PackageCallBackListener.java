/*
 * Two callbacks, buyPackage and extendPackage, each passing one int position.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface PackageCallBackListener {
    void buyPackage(int position);
    void extendPackage(int position);
}
