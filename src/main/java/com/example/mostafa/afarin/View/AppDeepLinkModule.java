package com.example.mostafa.afarin.View;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/**
 * Collects the app's @DeepLink routes; the annotation processor generates AppDeepLinkModuleLoader
 * from it.
 */
@DeepLinkModule
public class AppDeepLinkModule {
}
