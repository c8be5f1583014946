/*
 * Checks the SongDB table that DatabaseHelper exposes through ORMLite. Rows are created, then
 * counted and fetched by the songId column. One fetched row is changed and written back with
 * createOrUpdate, and a second helper on the same application then reads both rows back.
 */
package com.example.mostafa.afarin.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * The row Global.saveToDB creates is found by songId, updated in place when a file arrives
     * (as checkCover does), and listed by OfflineActivity's queryForAll.
     */
    @Test
    public void storesFindsAndUpdatesSongRowBySongId() throws Exception {
        Dao<SongDB, Integer> dao = new DatabaseHelper(RuntimeEnvironment.getApplication()).getSongDBDao();
        // Counting zero rows for songId 7 first shows the table starts empty, so the later count
        // of 1 comes from the create calls below.
        assertEquals(0, dao.queryBuilder().where().eq("songId", 7).countOf());

        dao.create(new SongDB("Baran", 7, 3, "", "", 215000, "Sina"));
        dao.create(new SongDB("Shab", 8, 3, "", "", 100000, "Sina"));
        // Two rows exist but only one has songId 7, so the count is 1, not 2.
        assertEquals(1, dao.queryBuilder().where().eq("songId", 7).countOf());

        SongDB row = dao.queryBuilder().where().eq("songId", 7).queryForFirst();
        row.setSongCoverPath("/sdcard/asemaniStg/cover/7.jpg");
        // The fetched row already carries its stored id, so createOrUpdate updates it instead of
        // inserting. An insert here would make the later size 3.
        dao.createOrUpdate(row);

        // A second helper sees the same stored table.
        List<SongDB> all = new DatabaseHelper(RuntimeEnvironment.getApplication()).getSongDBDao().queryForAll();
        assertEquals(2, all.size());
        SongDB found = dao.queryBuilder().where().eq("songId", 7).queryForFirst();
        assertEquals("/sdcard/asemaniStg/cover/7.jpg", found.getSongCoverPath());
        assertEquals("Baran", found.getSongName());
        assertEquals(215000, found.getDuration());
        // A songId with no row gives null from queryForFirst rather than an exception.
        assertNull(dao.queryBuilder().where().eq("songId", 9).queryForFirst());
    }
}
