package com.example.mostafa.afarin.Model;

/**
 * Placeholder for one music item of the local player lists; the code only uses it as a list
 * element and as the current item of CurrentMedia, and never reads any member.
 */
public class Music {

    /**
     * The class has no fields, so nothing is set here.
     */
    public Music() {
    }
}
