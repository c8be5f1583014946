package com.example.mostafa.afarin.View.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.PlayerTest;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class VideoPlayerJobsTest extends PlayerTest {

    /** C4: a free video plays; buying a paid one is refused while the account has no credit. */
    @Test
    public void freeVideoPlaysAndPaidOneIsRefusedUnpaid() throws Exception {
        loggedIn();
        SimpleVideoPlayer a = Robolectric.buildActivity(SimpleVideoPlayer.class,
                new Intent(app, SimpleVideoPlayer.class).putExtra("idValue", 502).putExtra("type", "video")).setup().get();
        Field player = SimpleVideoPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(play(() -> player.get(a) != null && ((ExoPlayer) player.get(a)).getPlaybackState() == ExoPlayer.STATE_READY));

        SimpleVideoPlayer paid = Robolectric.buildActivity(SimpleVideoPlayer.class,
                new Intent(app, SimpleVideoPlayer.class).putExtra("idValue", 501).putExtra("type", "video")).setup().get();
        assertTrue(play(() -> "7000 تومان".equals(((android.widget.TextView) paid.findViewById(R.id.buy_video)).getText().toString())));
        paid.findViewById(R.id.buy_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_now).performClick();
        assertTrue(play(() -> "امکان خرید برای شما وجود ندارد".equals(toast())));
        assertEquals(null, player.get(paid));
    }
}
