/*
 * Checks the competition screens against the stub server. MatchActivity loads the competition
 * state and its groups, and a group row opens MatchRateActivity. There the tests play a voice
 * until the rating bar shows, send a rating, and then read the group's results dialog. The helpers
 * find rows with findViewHolderForAdapterPosition, which returns null until a row is laid out. So
 * each helper waits for a bound row before any caller reads it.
 */
package com.example.mostafa.afarin.View.Match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.mostafa.afarin.AppTest;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * D3: the competition: MatchActivity's state, groups and overall results; a group's voices in
 * MatchRateActivity, played to the end and rated once, and the group's results.
 */
public class MatchJobsTest extends AppTest {

    /**
     * The cast means the id must name a TextView under root, or the call throws
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Needs the row at position to be bound already. showResults only waits for position 0, so
     * callers read row 0.
     */
    private static String resultRow(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.match_result_recycler_view);
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.match_result_text);
    }

    /**
     * Takes the latest dialog right after the click, so the button must open the results dialog
     * synchronously. An empty result list never binds row 0, and the await then fails.
     */
    private Dialog showResults(View button) throws Exception {
        button.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView list = dialog.findViewById(R.id.match_result_recycler_view);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        return dialog;
    }

    /**
     * The group id goes in the "id" extra, which is the same key MatchActivity sets when a group
     * row is clicked. Waiting for position 1 means the group must hold at least two voices.
     */
    private MatchRateActivity openGroup(int id) throws Exception {
        Intent intent = new Intent(app, MatchRateActivity.class).putExtra("id", id);
        MatchRateActivity activity = Robolectric.buildActivity(MatchRateActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.match_rate_recycler_view);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(1) != null));
        return activity;
    }

    /** Plays the voice at the position to its end and returns the play dialog. */
    private Dialog playToEnd(MatchRateActivity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.match_rate_recycler_view);
        // Clicking the row opens the play dialog, whose timer counts down over the voice's length.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // the countdown starts once the player has read the voice
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_timer) != null
                && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_timer).equals("00:00.00")));
        // Moves the main looper's clock a full minute, so the countdown ends and the rating bar
        // becomes visible. This only works for voices shorter than 60 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ratingBar).getVisibility());
        return dialog;
    }

    @Test
    public void competitionShowsItsStateGroupsAndOverallResults() throws Exception {
        // Rating needs a signed-in user. The guest test below omits this call and gets the login
        // dialog instead.
        loggedIn();
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        final RecyclerView groups = activity.findViewById(R.id.match_recycler_view);
        // Waiting for position 1 rather than 0 ensures both groups are bound before the second is
        // read.
        assertTrue(await(() -> groups.findViewHolderForAdapterPosition(1) != null));
        assertEquals("مسابقه در حال برگزاری است", text(activity.getWindow().getDecorView(), R.id.match_state));
        assertEquals("گروه ب", text(groups.findViewHolderForAdapterPosition(1).itemView, R.id.match_group_name));

        Dialog results = showResults(activity.findViewById(R.id.match_general_result));
        assertEquals("نتیجه کلی مسابقه", text(results.getWindow().getDecorView(), R.id.match_result_dialog_title));
        // The stub's overall results hold four rows.
        assertEquals(4, ((RecyclerView) results.findViewById(R.id.match_result_recycler_view)).getAdapter().getItemCount());
        results.dismiss();

        // Robolectric only records the started intent. getNextStartedActivity reads it back
        // without launching MatchRateActivity.
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchRateActivity.class.getName(), started.getComponent().getClassName());
        // In the stub data, the second group row carries id 2.
        assertEquals(2, started.getIntExtra("id", 0));
    }

    @Test
    public void aVoicePlayedToItsEndIsRatedOnceThenAlreadyVoted() throws Exception {
        loggedIn();
        MatchRateActivity activity = openGroup(1);
        Dialog play = playToEnd(activity, 1);
        // Clicking the visible rating bar sends the rating for the voice at position 1.
        play.findViewById(R.id.ratingBar).performClick();
        assertTrue(await(() -> "امتیاز شما ارسال شد".equals(ShadowToast.getTextOfLatestToast())));
        // The play dialog's vote count updates in place after the server accepts the rating.
        assertEquals("تعداد رای ها : 1", text(play.getWindow().getDecorView(), R.id.rate_count));
        play.findViewById(R.id.dialog_cancel).performClick();

        Dialog results = showResults(activity.findViewById(R.id.comp_result));
        // Results are ordered by votes, so the voice just rated comes first with 1 vote.
        assertEquals("1. آواز دوم - نگار: 1 رای", resultRow(results, 0));
        results.dismiss();

        // A fresh activity for the same group reloads from the server. The server remembers this
        // user's vote, so a second rating is refused with a different toast.
        MatchRateActivity again = openGroup(1);
        playToEnd(again, 1).findViewById(R.id.ratingBar).performClick();
        assertTrue(await(() -> "شما قبلا نظر خود را ثبت کرده اید".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aGuestCannotRateAndAClosedCompetitionIsShownAsSuch() throws Exception {
        // No loggedIn call here, so the user is a guest.
        MatchRateActivity activity = openGroup(1);
        Dialog play = playToEnd(activity, 0);
        play.findViewById(R.id.ratingBar).performClick();
        // For a guest, the latest dialog after the click is the login prompt, not a rating
        // confirmation.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login));
        settle(300);
        play.dismiss();
        Dialog results = showResults(activity.findViewById(R.id.comp_result));
        // The guest's click sent no rating, so the first voice still has 0 votes.
        assertEquals("1. آواز اول - رضا: 0 رای", resultRow(results, 0));

        // Moves the stub server's clock twenty years ahead, past the competition's end. The next
        // MatchActivity then loads a closed state.
        server.advanceClock(TimeUnit.DAYS.toMillis(20 * 365));
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class).setup().get();
        assertTrue(await(() -> "مسابقه ای در حال برگزاری نیست".equals(text(match.getWindow().getDecorView(), R.id.match_state))));
        // The default of true means the assertion fails unless the activity actually wrote false
        // under COMP_ACTIVE.
        assertFalse(prefs().getBoolean(Global.COMP_ACTIVE, true));
    }

    /** D3: a voice played again counts down from its own length. */
    @Test
    public void aVoicePlayedAgainCountsDownFromItsLength() throws Exception {
        MatchRateActivity activity = openGroup(1);
        // The first play runs to its end, then the dialog is cancelled.
        playToEnd(activity, 0).findViewById(R.id.dialog_cancel).performClick();
        // playToEnd waits for the new dialog's timer to read something other than 00:00.00. This
        // second call therefore passes only if the timer restarts from the voice's length and not
        // from zero.
        playToEnd(activity, 0);
    }
}
