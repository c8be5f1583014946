/*
 * Drives VoteActivity through its RecyclerView. open() waits for the choice rows, and row()
 * fetches a bound row's view. resultsShown() waits until the adapter has become a
 * VoteResultAdapter with position 3 bound, so the total row is read only after it. serverPoll()
 * reads the poll straight from the server, so the tests can check what was counted apart from what
 * the screen shows. Every test opens a fresh activity; the locale test changes the JVM's default
 * locale and restores it in finally.
 */
package com.example.mostafa.afarin.View.Vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.mostafa.afarin.Adapter.VoteResultAdapter;
import com.example.mostafa.afarin.AppTest;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Voting.Vote;
import com.example.mostafa.afarin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import az.plainpie.PieView;

/**
 * D2: the poll in VoteActivity: pick a choice, send it, see the pies and the total.
 */
public class VoteJobsTest extends AppTest {

    /**
     * Waits until the row at adapter position 2 has a view holder, which the tests take as the
     * choices being shown; await's result is asserted, so a poll that never loads fails here.
     */
    private VoteActivity open() throws Exception {
        final VoteActivity activity = Robolectric.buildActivity(VoteActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.vote_recycler_view);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(2) != null));
        return activity;
    }

    /**
     * Throws NullPointerException when the position has no bound holder, so it is only called
     * after open() or resultsShown() has waited for that row.
     */
    private View row(VoteActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.vote_recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The results count as shown once the adapter has been swapped for a VoteResultAdapter and
     * position 3, the row the total is read from, is bound.
     */
    private boolean resultsShown(VoteActivity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.vote_recycler_view);
        return await(() -> list.getAdapter() instanceof VoteResultAdapter && list.findViewHolderForAdapterPosition(3) != null);
    }

    /**
     * Calls the API synchronously with execute(), outside the activity, so the tests see the
     * counts the server stored rather than what the screen shows.
     */
    private Vote serverPoll() throws Exception {
        return ApiClient.getClient(app).create(ApiInterface.class).getVoting().execute().body();
    }

    /**
     * There is no loggedIn() call, so the poll is answered as a guest. With one vote for choice 1,
     * its pie reads 100 %, choice 0's pie reads 0 % and the total row says 1.
     */
    @Test
    public void guestAnswersThePollAndSeesPiesAndTotal() throws Exception {
        VoteActivity activity = open();
        assertEquals("نظرسنجی ماه", ((TextView) activity.findViewById(R.id.vote_name)).getText().toString());

        row(activity, 1).performClick();
        activity.findViewById(R.id.vote_send).performClick();

        assertTrue(resultsShown(activity));
        assertEquals("نظر شما ثبت شد", ShadowToast.getTextOfLatestToast());
        assertEquals(100f, ((PieView) row(activity, 1).findViewById(R.id.pieView)).getPercentage(), 0.01);
        assertEquals(0f, ((PieView) row(activity, 0).findViewById(R.id.pieView)).getPercentage(), 0.01);
        assertEquals("تعداد کل شرکت کنندگان : 1",
                ((TextView) row(activity, 3).findViewById(R.id.chooseTitle)).getText().toString());
        // Once the poll is answered, the send button is gone, so it can't be sent again from this
        // screen.
        assertEquals(View.GONE, activity.findViewById(R.id.vote_send).getVisibility());
    }

    @Test
    public void sendingNeedsOneChoiceAndTheLastPickedOneIsSent() throws Exception {
        VoteActivity activity = open();
        activity.findViewById(R.id.vote_send).performClick();
        assertEquals("گزینه ای انتخاب نشده است", ShadowToast.getTextOfLatestToast());
        // The short wait lets any request the empty send might have made reach the server before
        // the count of 0 is checked.
        settle(300);
        assertEquals(0, serverPoll().getVoteCount());

        row(activity, 0).performClick();
        // Picking choice 2 after choice 0 must uncheck choice 0; the server then holds 1 for
        // choice 2 and 0 for choice 0, showing that only the last pick was sent.
        row(activity, 2).performClick();
        assertFalse(((RadioButton) row(activity, 0).findViewById(R.id.vote_check_box)).isChecked());
        activity.findViewById(R.id.vote_send).performClick();

        assertTrue(resultsShown(activity));
        Vote vote = serverPoll();
        assertEquals(0, vote.getQtns().get(0).getChss().get(0).getStatistics());
        assertEquals(1, vote.getQtns().get(0).getChss().get(2).getStatistics());
    }

    @Test
    public void aSecondAnswerIsRefusedButTheResultsAreShown() throws Exception {
        // Logged in, the same user answers twice: the second activity picks another choice, the
        // server refuses it and the total stays at 1, yet the results are still shown.
        loggedIn();
        VoteActivity first = open();
        row(first, 0).performClick();
        first.findViewById(R.id.vote_send).performClick();
        assertTrue(resultsShown(first));

        VoteActivity second = open();
        row(second, 2).performClick();
        second.findViewById(R.id.vote_send).performClick();

        assertTrue(resultsShown(second));
        assertEquals("شما قبلا نظر خود را ثبت کرده اید", ShadowToast.getTextOfLatestToast());
        assertEquals("تعداد کل شرکت کنندگان : 1",
                ((TextView) row(second, 3).findViewById(R.id.chooseTitle)).getText().toString());
    }

    @Test
    public void recycledRowsShowTheirOwnStateInAPersianLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so it is switched to Persian here and put back in
        // finally to keep it from leaking into later tests.
        Locale.setDefault(new Locale("fa"));
        try {
            VoteActivity activity = open();
            RecyclerView list = activity.findViewById(R.id.vote_recycler_view);
            row(activity, 0).performClick();
            // The checked row's holder rebound to another choice shows it unchecked, and back checked.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            // Calling onBindViewHolder directly imitates recycling: the checked row's holder bound
            // to position 1 must show unchecked and, bound back to 0, checked again, so the state
            // comes from the adapter and not from the reused view.
            list.getAdapter().onBindViewHolder(holder, 1);
            assertFalse(((RadioButton) holder.itemView.findViewById(R.id.vote_check_box)).isChecked());
            list.getAdapter().onBindViewHolder(holder, 0);
            assertTrue(((RadioButton) holder.itemView.findViewById(R.id.vote_check_box)).isChecked());
            activity.findViewById(R.id.vote_send).performClick();

            // Percentages bind in Persian digits' locale; the total row's holder rebound to a choice shows its pie.
            assertTrue(resultsShown(activity));
            // Position 3 is the total row; rebinding its holder to choice 0 must make the pie
            // visible again, showing 100 % from the single vote.
            holder = list.findViewHolderForAdapterPosition(3);
            list.getAdapter().onBindViewHolder(holder, 0);
            PieView pie = holder.itemView.findViewById(R.id.pieView);
            assertEquals(View.VISIBLE, pie.getVisibility());
            assertEquals(100f, pie.getPercentage(), 0.01);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
