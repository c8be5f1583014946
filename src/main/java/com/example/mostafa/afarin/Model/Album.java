package com.example.mostafa.afarin.Model;

/**
 * Placeholder for a local album item; the lists of this type that RadioAdapter, RadioFragment
 * and SearchActivity hold are always empty, and no member is read.
 */
public class Album {

    /**
     * The class has no fields, so nothing is set here.
     */
    public Album() {
    }
}
