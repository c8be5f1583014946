/*
 * Maps one song row to a Java object through ORMLite annotations, with public string constants for
 * the table and column names so other code can refer to them in queries. ORMLite builds instances
 * from rows through the no-argument constructor, while the full constructor and the setters fill a
 * song before it is stored; mId is assigned by the database.
 */
package com.example.mostafa.afarin.DataBase;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for one stored song; column names come from the constants below, so changing a
 * constant's value renames the column.
 */
@DatabaseTable(tableName = SongDB.TABLE_NAME_SongDB)
public class SongDB {
    public final static String TABLE_NAME_SongDB = "SongDB";

    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_SONG_NAME = "name";
    public static final String FIELD_NAME_SONG_ID = "songId";
    public static final String FIELD_NAME_SONG_ALBUM_ID = "albumId";
    public static final String FIELD_NAME_SONG_PATH = "path";
    public static final String FIELD_NAME_SONG_COVER_PATH = "coverPath";
    public static final String FIELD_NAME_SONG_DURATION = "duration";
    public static final String FIELD_NAME_SONG_AUTHOR_NAME = "authorName";

    /**
     * generatedId makes the database assign this value on insert, and ORMLite writes it back into
     * the object after a Dao create.
     */
    @DatabaseField(columnName = FIELD_NAME_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = FIELD_NAME_SONG_NAME)
    private String songName;

    /**
     * songID is a plain column separate from mId, so nothing here stops the same song id from
     * appearing in several rows.
     */
    @DatabaseField(columnName = FIELD_NAME_SONG_ID)
    private int songID;

    @DatabaseField(columnName = FIELD_NAME_SONG_ALBUM_ID)
    private int albumID;

    @DatabaseField(columnName = FIELD_NAME_SONG_PATH)
    private String songPath;

    @DatabaseField(columnName = FIELD_NAME_SONG_COVER_PATH)
    private String songCoverPath;

    @DatabaseField(columnName = FIELD_NAME_SONG_DURATION)
    private int duration;

    @DatabaseField(columnName = FIELD_NAME_SONG_AUTHOR_NAME)
    private String authorName;

    /**
     * ORMLite calls this no-argument constructor when it turns a row into an object.
     */
    public SongDB() {
    }

    /**
     * Three of the arguments are ints (song id, album id, duration), so a swapped argument still
     * compiles and is stored in the wrong column.
     */
    public SongDB(String songName, int songID, int albumID, String songPath, String songCoverPath, int duration, String authorName) {
        this.songName = songName;
        this.songID = songID;
        this.albumID = albumID;
        this.songPath = songPath;
        this.songCoverPath = songCoverPath;
        this.duration = duration;
        this.authorName = authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongID(int songID) {
        this.songID = songID;
    }

    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public void setSongCoverPath(String songCoverPath) {
        this.songCoverPath = songCoverPath;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Has no setter, so the value comes only from the database and is 0 on an object that has not
     * been stored yet.
     */
    public int getmId() {
        return mId;
    }

    public String getSongName() {
        return songName;
    }

    public int getSongID() {
        return songID;
    }

    public int getAlbumID() {
        return albumID;
    }

    public String getSongPath() {
        return songPath;
    }

    public String getSongCoverPath() {
        return songCoverPath;
    }
}
