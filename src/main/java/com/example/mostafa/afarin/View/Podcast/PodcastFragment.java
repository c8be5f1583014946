/*
 * Shows one grid of podcasts fetched from the server and handles taps coming back from its
 * adapter. onCreateView reads the list type, builds a two- or four-column grid with even spacing,
 * and calls SendPodcastRequest, which the pull-to-refresh gesture also calls. Each successful
 * answer goes through showPodcasts, which stores the list in the podcasts field and installs a
 * fresh adapter. The adapter then calls songSelected and SendGift with positions into that same
 * field, so those methods expect a list to have arrived first. SendGift runs a two-step dialog: a
 * first request checks the phone number and fills in price and recipient, and a second click on
 * the same button confirms the gift.
 */
package com.example.mostafa.afarin.View.Podcast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.AlbumsAdapter;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.PodcastModel.PodcastOccasionResponse;
import com.example.mostafa.afarin.Networking.GsonModel.PodcastModel.PodcastResponse;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
import com.example.mostafa.afarin.View.GlobalViewUtils.fragmentCallBack;

import java.util.List;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One podcast tab of PodcastActivity. The "type" argument picks the list: 0 newest, 1 most
 * listened, 2 occasion (which also renames its tab), anything else all podcasts.
 */
public class PodcastFragment extends Fragment implements CallBackListener {

    /**
     * Grid of podcast cards; its layout manager and spacing decoration are set once per view
     * creation in onCreateView.
     */
    private RecyclerView recyclerView;
    /**
     * Last list passed to showPodcasts; every position the adapter reports to songSelected or
     * SendGift is an index into this list.
     */
    private List<Album> podcasts;
    /**
     * Rebuilt on every successful answer rather than updated, so it always wraps the current
     * podcasts list.
     */
    private AlbumsAdapter adapter;
    /**
     * Pull gesture re-sends the request; the spinner is cleared only by showPodcasts.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the arguments bundle each time the view is created, and checked again by
     * SendPodcastRequest on every refresh.
     */
    public int type;
    private OnFragmentInteractionListener mListener;
    /**
     * Set in onAttach only when the host implements this callback; the occasion list uses it to
     * rename its tab.
     */
    private fragmentCallBack fragmentCallBack;

    /**
     * The framework recreates fragments through this no-argument constructor, so the list type
     * travels in the arguments bundle instead of through a constructor.
     */
    public PodcastFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host always passes an arguments bundle with "type".
        type = getArguments().getInt("type");
        // The view is inflated without attaching to the container, as onCreateView requires; the
        // framework adds it to the container itself.
        View view = inflater.inflate(R.layout.fragment_podcast, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.podcast_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutPodcast);
        // Tablets get four columns, phones two; the decoration must be given the same column count
        // as the layout manager, or each cell's gaps are computed for the wrong column.
        if (utils.isTablet(getContext())) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(4), true));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(4), true));
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The first fetch starts as soon as the views exist; Retrofit delivers its answer later on
        // the main thread through the callbacks below.
        SendPodcastRequest();

        // Pulling down re-sends the request for the current type, and a successful answer replaces
        // the whole list and adapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SendPodcastRequest();
            }
        });
        return view;
    }

    /**
     * Type 2 asks for the occasion list and renames the tab with its title; 0, 1 and any other
     * value ask for the newest, most listened or whole list. Each answer builds a new adapter.
     */
    public void SendPodcastRequest() {
        // The outer catch only covers exceptions thrown while building the client or the call;
        // network answers and failures arrive later through the callbacks.
        try {
            ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
            // The occasion list has its own response type carrying a title beside the list, so it
            // cannot share the Call variable of the other branch.
            if (type == 2) {
                Call<PodcastOccasionResponse> call = apiService.getOccasionPodcasts();
                call.enqueue(new Callback<PodcastOccasionResponse>() {
                    @Override
                    public void onResponse(Call<PodcastOccasionResponse> call, Response<PodcastOccasionResponse> response) {
                        if (getContext() == null)
                            return; // the screen was left before the answer came
                        // Only status 200 counts as success; every other code, including other 2xx
                        // codes, shows the same no-data toast.
                        if (response.code() == 200) {
                            // The try also covers a missing body: if response.body() is null,
                            // getPodcasts throws and the exception becomes the same toast.
                            try {
                                showPodcasts(response.body().getPodcasts());
                                // The tab is renamed after the list is shown, so an exception here
                                // still leaves the new list in place while a toast appears.
                                fragmentCallBack.changeTabName(response.body().getOccasionTitle());
                            } catch (Exception ex) {
                                Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PodcastOccasionResponse> call, Throwable t) {
                        if (getContext() == null)
                            return; // the screen was left before the answer came
                        Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Call<PodcastResponse> call;
                // Types 0 and 1 pick their own endpoints; every other value, including negatives
                // and 3 or more, falls through to the full list.
                switch (type) {
                    case 0:
                        call = apiService.getnewReleasedPodcasts();
                        break;
                    case 1:
                        call = apiService.getMostListenPodcasts();
                        break;
                    default:
                        call = apiService.getPodcasts();
                        break;
                }
                call.enqueue(new Callback<PodcastResponse>() {
                    @Override
                    public void onResponse(Call<PodcastResponse> call, Response<PodcastResponse> response) {
                        if (getContext() == null)
                            return; // the screen was left before the answer came
                        // Same handling as the occasion branch, without a tab rename.
                        if (response.code() == 200) {
                            try {
                                showPodcasts(response.body().getPodcasts());
                            } catch (Exception ex) {
                                Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PodcastResponse> call, Throwable t) {
                        if (getContext() == null)
                            return; // the screen was left before the answer came
                        Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    // The refresh spinner is stopped only here, on success.
    private void showPodcasts(List<Album> list) {
        // The list and the adapter are replaced together, so positions reported by the adapter
        // always match the podcasts field.
        podcasts = list;
        // The "podcast" tag and this fragment as listener are what route adapter taps back into
        // songSelected and SendGift.
        adapter = new AlbumsAdapter(getContext(), podcasts, PodcastFragment.this, "podcast");
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Converts dp to whole pixels using the display density.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        // Example: at density 1.5, dp 4 gives 6.0 px; at density 2.625 it gives 10.5, which
        // Math.round turns into 11.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Stores the podcast as the latest selection and opens the podcast player, as
     * HomeActivity.selectPodcast.
     */
    @Override
    public void songSelected(int position) {
        // Before the player starts, the selection is written to the userInformation preferences as
        // the latest played item; position must be a valid index, and its artist and metadata must
        // be non-null.
        SharedPreferences pref = getContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "podcast");
        editor.putInt("id", podcasts.get(position).getId());
        editor.putString("latestTitle", podcasts.get(position).getName());
        editor.putString("latestName", podcasts.get(position).getArtist().getName());
        editor.putString("latestImagePath", podcasts.get(position).getMetadata().getRealCoverArtPath());
        // commit writes synchronously, so the stored values are in place before the player
        // activity reads them.
        editor.commit();
        // The player gets the podcast id as idValue and the fixed type "podcast", matching what
        // was just stored.
        Intent intent = new Intent(getContext(), PodcastMusicPlayerActivity.class);
        intent.putExtra("idValue", podcasts.get(position).getId());
        intent.putExtra("type", "podcast");
        startActivity(intent);
        // The analytics event is sent after the player starts, with the podcast name as its name
        // and its id as its numeric value.
        TrackHelper.track().event("podcast", "selectedPodcast").name(podcasts.get(position).getName())
                .value((float) podcasts.get(position).getId()).with(Global.getTracker(getContext()));
    }

    @Override
    public void buySelectedMusic(int position) {

    }

    @Override
    public void addToPlayList(int id) {

    }

    @Override
    public void SendGift(final int position) {
        // Gifting is offered only when getOwnedByUser is 1 or 2; 0 and 3 each get a message.
        if (podcasts.get(position).getMetadata().getOwnedByUser() == 1 || podcasts.get(position).getMetadata().getOwnedByUser() == 2) {
            // Touching outside does not close the dialog; the cancel button or certain
            // second-phase answers dismiss it.
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gift_dialog);
            dialog.setCanceledOnTouchOutside(false);
            TextView gift_title = (TextView) dialog.findViewById(R.id.gift_title);
            final EditText gift_tel = (EditText) dialog.findViewById(R.id.gift_tel);
            final Button send_gift = (Button) dialog.findViewById(R.id.send_gift);
            final Button cancel_gift = (Button) dialog.findViewById(R.id.cancel_gift);
            final TextInputLayout gift_email_wrapper = (TextInputLayout) dialog.findViewById(R.id.gift_email_wrapper);
            final TextView price_title = (TextView) dialog.findViewById(R.id.price_title);
            final TextView price_detail = (TextView) dialog.findViewById(R.id.price_detail);
            final TextView reciever_detail_title = (TextView) dialog.findViewById(R.id.reciever_detail_title);
            final TextView reciever_detail = (TextView) dialog.findViewById(R.id.reciever_detail);
            // The price and recipient rows start hidden and are shown only when the first phase
            // returns 200.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);
            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");
            dialog.show();
            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field only sets an error on the input wrapper and sends no request.
                    if (gift_tel.getText().toString().matches("")) {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                    } else {
                        try {
                            ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                            // The first phase sends the podcast id and the typed number; the
                            // status code of its answer decides what the dialog shows next.
                            Call<GiftBody> call = apiService.giftPodcastFirstPhase(podcasts.get(position).getId(), gift_tel.getText().toString());
                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                    // Only a 200 moves the dialog to the confirmation step.
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();
                                        // The send button is relabelled here and rebound below, so
                                        // the next click runs the second phase instead of
                                        // repeating the first.
                                        send_gift.setText("تایید ارسال");
                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);
                                        // The price comes from the local album metadata, not from
                                        // the server's answer; for example, a price of 5000 is
                                        // shown as "5000" followed by the currency word.
                                        price_detail.setText(Integer.toString(podcasts.get(position).getMetadata().getPrice()) + " تومان");
                                        // The recipient is shown by whichever name parts the
                                        // server returned, else by the typed phone number.
                                        if (giftBody.getFirstname() == null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(gift_tel.getText().toString());
                                        } else if (giftBody.getFirstname() == null && giftBody.getLastname() != null) {
                                            reciever_detail.setText(giftBody.getLastname());
                                        } else if (giftBody.getFirstname() != null && giftBody.getLastname() == null) {
                                            reciever_detail.setText(giftBody.getFirstname());
                                        } else {
                                            reciever_detail.setText(giftBody.getFirstname() + " " + giftBody.getLastname());
                                        }

                                        // Second click confirms and sends the gift
                                        send_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                                                    // The number is read from the field again at click
                                                    // time, so an edit made after the first phase is
                                                    // what the second phase sends.
                                                    Call<ResponseBody> call = apiService.giftPodcastSecondPhase(podcasts.get(position).getId(), gift_tel.getText().toString());
                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            // A 200 closes the dialog after a success toast; a
                                                            // 404 keeps it open on the confirm step so the
                                                            // number can be changed; any other code closes it
                                                            // with an error toast.
                                                            if (response.code() == 200) {
                                                                Toast.makeText(getContext(), "هدیه با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            } else if (response.code() == 404) {
                                                                Toast.makeText(getContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                                dialog.dismiss();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            // A network failure shows a toast and leaves the
                                                            // dialog open on the confirm step, so another click
                                                            // retries the second phase.
                                                            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else if (response.code() == 404) {
                                        // Each first-phase failure code gets its own message and
                                        // leaves the dialog and button in the first step; the 302
                                        // message quotes the typed number.
                                        Toast.makeText(getContext(), "کاربری با تلفن همراه فوق یافت نشد", Toast.LENGTH_SHORT).show();
                                    } else if (response.code() == 400) {
                                        Toast.makeText(getContext(), "امکان ارسال هدیه وجود ندارد", Toast.LENGTH_SHORT).show();
                                    } else if (response.code() == 302) {
                                        Toast.makeText(getContext(), "کاربر " + gift_tel.getText().toString() + " محتوای مورد نظر را دارد", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GiftBody> call, Throwable t) {
                                    // A network failure in the first phase also leaves the dialog
                                    // as it was, ready for another first-phase attempt.
                                    Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            cancel_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel works at either step, since this listener is never replaced.
                    dialog.dismiss();
                }
            });
        } else if (podcasts.get(position).getMetadata().getOwnedByUser() == 0) {
            // Values 0 and 3 each get a message; any value outside 0 to 3 matches no branch, and
            // nothing is shown.
            Toast.makeText(getContext(), "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
        } else if (podcasts.get(position).getMetadata().getOwnedByUser() == 3) {
            Toast.makeText(getContext(), "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // fragmentCallBack is optional here, unlike the interaction listener: a host without it
        // still attaches, while a host without OnFragmentInteractionListener throws at attach
        // time.
        if (context instanceof fragmentCallBack) {
            fragmentCallBack = (fragmentCallBack) context;
        }
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the interaction listener is cleared here; the tab callback is left as it is.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the player, records a screen view with this fixed
        // title.
        TrackHelper.track().screen("/").title("Podcast Fragment").with(Global.getTracker(getContext()));
    }

    /**
     * Adds equal gaps around the cells of a grid of spanCount columns, with spacing given in
     * pixels; with includeEdge the outer edges get the same gap.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position, not the child index, decides the column, so offsets stay right
            // while the grid scrolls and views are reused.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 2 and spacing 8: column 0 gets left 8 and right 4, column
                // 1 gets left 4 and right 8, so the inner gap also totals 8.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top gap, and every row gets a bottom gap, so there is
                // exactly one spacing between rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example without edges, with spanCount 2 and spacing 8: column 0 gets left 0 and
                // right 4, column 1 gets left 4 and right 0, and rows after the first get spacing
                // on top.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * onAttach requires the host to implement this interface.
         */
        void onFragmentInteraction(Uri uri);
    }
}
