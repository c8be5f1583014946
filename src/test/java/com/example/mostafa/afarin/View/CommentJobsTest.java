/*
 * Robolectric tests that open CommentActivity with type, id and score extras, post through its
 * edit text and send button, and read the posted rows back from its RecyclerView. The open, post
 * and row helpers wrap those three steps. AppTest supplies the signed-in state, the await and
 * settle waits, and the server that answers the comment calls. Replies arrive asynchronously, so
 * each check on the list first waits until the first view holder is bound.
 */
package com.example.mostafa.afarin.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mostafa.afarin.AppTest;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.Podcast.PodcastActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * D1: the comments of an item, listed and posted from CommentActivity.
 */
public class CommentJobsTest extends AppTest {

    private CommentActivity open(String type, int id) {
        // The score of 4 is what the first test later expects to see in the score label.
        Intent intent = new Intent(app, CommentActivity.class)
                .putExtra("type", type).putExtra("id", id).putExtra("score", 4);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private void post(CommentActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.comment_edit_text)).setText(text);
        activity.findViewById(R.id.comment_send).performClick();
    }

    private String row(RecyclerView list, int position, int child) {
        // findViewHolderForAdapterPosition returns null until the row is laid out, so callers wait
        // for a non-null holder before calling this.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(child)).getText().toString();
    }

    @Test
    public void signedInUserPostsACommentOnAnAlbumAndSeesItListed() throws Exception {
        loggedIn();
        CommentActivity activity = open("album", 101);
        final RecyclerView list = activity.findViewById(R.id.comment_recycler_view);
        // The toast is awaited rather than read at once because the initial comments request
        // completes asynchronously.
        assertTrue(await(() -> "نظری ثبت نشده است".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("امتیاز : 4", ((TextView) activity.findViewById(R.id.comment_score)).getText().toString());

        post(activity, "آلبوم خوبی است");

        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertEquals("نظر شما ثبت شد", ShadowToast.getTextOfLatestToast());
        assertEquals("آلبوم خوبی است", row(list, 0, R.id.comment_body));
        // The author column shows the signed-in phone number masked, not the full number.
        assertEquals("0912***4567", row(list, 0, R.id.comment_author));
        // A successful post clears the input field.
        assertEquals("", ((EditText) activity.findViewById(R.id.comment_edit_text)).getText().toString());
    }

    @Test
    public void eachOtherItemTypeTakesAndListsItsOwnComments() throws Exception {
        loggedIn();
        String[] types = {"song", "podcast", "radio", "video"};
        // Ids pair with types by index, and every pass opens a fresh activity for its own item.
        int[] ids = {1021, 201, 401, 501};
        for (int i = 0; i < types.length; i++) {
            CommentActivity activity = open(types[i], ids[i]);
            final RecyclerView list = activity.findViewById(R.id.comment_recycler_view);
            // Letting the initial load finish keeps its late reply from landing after the post.
            settle(200);
            post(activity, "نظر " + types[i]);
            // The type is the assertion message, so a failure names the item type that broke.
            assertTrue(types[i], await(() -> list.findViewHolderForAdapterPosition(0) != null));
            assertEquals("نظر " + types[i], row(list, 0, R.id.comment_body));
        }
    }

    @Test
    public void aGuestOrABlankTextPostsNothing() throws Exception {
        CommentActivity activity = open("album", 101);
        settle(200);
        post(activity, "سلام");
        // No user is signed in yet, so send shows a dialog with a login view instead of posting.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertNotNull(gate.findViewById(R.id.login));
        assertTrue(gate.isShowing());

        loggedIn();
        // Text of only spaces is rejected on the screen with a toast.
        post(activity, "   ");
        assertEquals("متن نظر را وارد نمایید", ShadowToast.getTextOfLatestToast());
        settle(300);

        // Asking the server directly for album 101 and getting 204 shows that neither attempt
        // stored a comment.
        ApiInterface api = ApiClient.getClient(app).create(ApiInterface.class);
        assertEquals(204, api.recieveAlbumComment(101).execute().code());
    }

    @Test
    public void commentsOpenedFromThePodcastListAreThePodcasts() throws Exception {
        PodcastActivity podcasts = Robolectric.buildActivity(PodcastActivity.class).setup().get();
        final RecyclerView list = podcasts.findViewById(R.id.podcast_recycler_view);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        // Opens the first podcast row's overflow menu; the click on position 2 must be its
        // comments entry for the started intent to carry type "podcast".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overflow).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);

        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals("podcast", comments.getStringExtra("type"));
        loggedIn();
        // The activity is built from the intent the podcast list started, so that list's extras
        // decide which item is commented on.
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
        final RecyclerView rows = activity.findViewById(R.id.comment_recycler_view);
        settle(200);
        post(activity, "پادکست خوبی است");
        assertTrue(await(() -> rows.findViewHolderForAdapterPosition(0) != null));
    }
}
