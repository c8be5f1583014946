/*
 * Declares the app's permission name constant for cloud-to-device messaging.
 */
package com.example.mostafa.afarin;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.khallagh.asemani.permission.C2D_MESSAGE";
  }
}
