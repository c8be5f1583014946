/*
 * Opens the on-device SQLite file songs.db through ORMLite and creates the SongDB table the first
 * time it is opened. On any version change it drops and re-creates that table, so raising the
 * version erases every stored song row. getSongDBDao builds one DAO per helper instance on first
 * use and returns the cached DAO after that.
 */
package com.example.mostafa.afarin.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper of the local database that keeps the downloaded songs (table SongDB).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "songs.db";
    private static final int DATABASE_VERSION = 1;

    private Dao<SongDB, Integer> songDBDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, SongDB.class);
        } catch (SQLException e) {
            // The open-helper callbacks cannot throw the checked SQLException, so it is rethrown
            // unchecked and the database open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The argument true makes the drop ignore errors, such as the table not existing yet.
            TableUtils.dropTable(connectionSource, SongDB.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public Dao<SongDB, Integer> getSongDBDao() throws SQLException {
        if (songDBDao == null) {
            songDBDao = getDao(SongDB.class);
        }
        return songDBDao;
    }
}
