/*
 * onCreate reads the extras, builds the list and its adapter, wires the back and send buttons, and
 * then loads comments with getComments. getComments and sendComment both pick the endpoint from
 * the same type string, so a new content kind needs a case in both switches. The comments list is
 * the adapter's backing data: getComments refills it in place and notifies the adapter, and a
 * successful post calls getComments again to show the new entry. Every error ends in a toast and
 * leaves the screen open.
 */
package com.example.mostafa.afarin.View;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.CommentAdapter;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Comment.commentRecieved;
import com.example.mostafa.afarin.Networking.GsonModel.Comment.commentResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Comment.commentSend;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.GlobalViewUtils.DividerItemDecorationRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Comments of one item: extra "type" (song, album, radio, podcast or video), "id" and "score".
 * Lists them, shows the score and posts a new one for a signed-in user.
 */
public class CommentActivity extends AppCompatActivity {

    /**
     * Read once in onCreate from the launching intent. When an extra is missing, id and score
     * default to 0 and type defaults to null.
     */
    String type;
    int id;
    int score;

    RecyclerView recyclerView;
    CommentAdapter mAdapter;
    /**
     * Passed to the adapter by reference, so it is changed in place with clear and addAll;
     * assigning a new list here would leave the adapter showing the old one.
     */
    List<commentRecieved> comments = new ArrayList<>();
    TextView comment_score;
    EditText comment_edit_text;
    Button comment_send;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        id = getIntent().getIntExtra("id", 0);
        score = getIntent().getIntExtra("score", 0);

        // Replaces Calligraphy's process-wide default before setContentView, since the font is
        // applied as views are inflated.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // setLayoutDirection exists from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_comment);

        recyclerView = (RecyclerView) findViewById(R.id.comment_recycler_view);
        comment_score = (TextView) findViewById(R.id.comment_score);
        comment_edit_text = (EditText) findViewById(R.id.comment_edit_text);
        comment_send = (Button) findViewById(R.id.comment_send);
        back = (ImageView) findViewById(R.id.back);

        // The score comes only from the intent; posting a comment does not update it.
        comment_score.setText("امتیاز : " + Integer.toString(score));

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecorationRecyclerView(getBaseContext(), LinearLayoutManager.VERTICAL));
        mAdapter = new CommentAdapter(CommentActivity.this, comments);
        recyclerView.setAdapter(mAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Global.isLogin is false the tap does nothing.
                if (Global.isLogin(CommentActivity.this)) {
                    String text = comment_edit_text.getText().toString();
                    // Whitespace-only input is rejected after trim, but the untrimmed text is what
                    // gets posted, so "  hi " is sent with its spaces.
                    if (text.trim().matches("")) {
                        Toast.makeText(CommentActivity.this, "متن نظر را وارد نمایید", Toast.LENGTH_SHORT).show();
                    } else {
                        sendComment(text);
                    }
                }
            }
        });

        // Runs after setAdapter, so the callback's notifyDataSetChanged reaches an attached
        // adapter.
        getComments();
    }

    /**
     * Builds a call for the current type and id and enqueues it. Retrofit on Android runs the
     * callback on the main thread, which lets it touch the adapter and show toasts.
     */
    public void getComments() {
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            Call<commentResponse> call;
            // A null type makes this String switch throw NullPointerException, which the outer
            // catch turns into the invalid-request toast.
            switch (type) {
                case "song":
                    call = apiService.recieveSongComment(id);
                    break;
                case "album":
                    call = apiService.recieveAlbumComment(id);
                    break;
                case "radio":
                    call = apiService.recieveRadioComment(id);
                    break;
                case "podcast":
                    call = apiService.recievePodcastComment(id);
                    break;
                case "video":
                    call = apiService.recieveVideoComment(id);
                    break;
                // An unknown type returns before any request is built or sent.
                default:
                    Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    return;
            }
            call.enqueue(new Callback<commentResponse>() {
                @Override
                public void onResponse(Call<commentResponse> call, Response<commentResponse> response) {
                    // Only 200 refills the list. On 204 the rows already shown are kept and a
                    // no-comments toast appears; any other code shows the no-data toast.
                    if (response.code() == 200) {
                        try {
                            // Clearing first makes a reload replace the rows rather than append to
                            // them.
                            comments.clear();
                            // A reply without the "comments" key leaves the list empty.
                            if (response.body().getCommentRecieveds() != null) {
                                comments.addAll(response.body().getCommentRecieveds());
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Toast.makeText(CommentActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.code() == 204) {
                        Toast.makeText(CommentActivity.this, "نظری ثبت نشده است", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CommentActivity.this, "اطلاعاتی دریافت نشد ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<commentResponse> call, Throwable t) {
                    Toast.makeText(CommentActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same type-to-endpoint mapping as getComments, but the body wraps the text in commentSend and
     * the reply body is ignored.
     */
    public void sendComment(String text) {
        try {
            ApiInterface apiService = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
            commentSend body = new commentSend(text);
            Call<ResponseBody> call;
            switch (type) {
                case "song":
                    call = apiService.sendSongComment(id, body);
                    break;
                case "album":
                    call = apiService.sendAlbumComment(id, body);
                    break;
                case "radio":
                    call = apiService.sendRadioComment(id, body);
                    break;
                case "podcast":
                    call = apiService.sendPodcastComment(id, body);
                    break;
                case "video":
                    call = apiService.sendVideoComment(id, body);
                    break;
                default:
                    Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    return;
            }
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only 200 counts as success: a 201 reply would still show the invalid-request
                    // toast, and the text would stay in the box.
                    if (response.code() == 200) {
                        Toast.makeText(CommentActivity.this, "نظر شما ثبت شد", Toast.LENGTH_SHORT).show();
                        // Clears the input and reloads, so the new comment appears through the
                        // same path as the first load.
                        comment_edit_text.setText("");
                        getComments();
                    } else {
                        Toast.makeText(CommentActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(CommentActivity.this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // Tracks a screen view on every resume, so coming back from another screen counts again.
        TrackHelper.track().screen("/").title("Comment Activity").with(Global.getTracker(getBaseContext()));
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Without this wrapper Calligraphy cannot hook inflation and the configured font is never
        // applied.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
