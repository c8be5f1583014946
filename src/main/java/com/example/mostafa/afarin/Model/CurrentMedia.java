/*
 * Holds the current Music plus two plain integer codes for status and media type, each replaced
 * only through its setter and read through its getter.
 */
package com.example.mostafa.afarin.Model;

public class CurrentMedia {

    private Music currentMusic;
    private int statusMedia;
    private int typeMedia;

    public void setCurrentMusic(Music music){currentMusic = music;}
    public Music getCurrentMusic(){return currentMusic;}

    public void setStatus(int state){statusMedia = state;}
    public int getStatus(){return statusMedia;}

    public void setTypeMedia(int typeMedia) {
        this.typeMedia = typeMedia;
    }

    public int getTypeMedia() {
        return typeMedia;
    }
}
