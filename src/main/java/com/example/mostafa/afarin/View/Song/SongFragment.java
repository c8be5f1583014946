/*
 * Shows one tab's song list. onCreateView reads the tab type, SendSongRequest fetches the matching
 * list, and showSongs installs a fresh SongAdapter. The adapter reports row actions back through
 * the CallBackListener methods for play, buy and gift. The songs field is the shared state: each
 * of those methods indexes it by adapter position, so it must be the list the current adapter
 * shows. The host must implement OnFragmentInteractionListener or attaching throws.
 * Pull-to-refresh and a successful purchase both rerun SendSongRequest.
 */
package com.example.mostafa.afarin.View.Song;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.SongAdapter;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.SongOccasionResponse;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.SongResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.Album.MusicPlayerActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
import com.example.mostafa.afarin.View.GlobalViewUtils.DividerItemDecorationRecyclerView;
import com.example.mostafa.afarin.View.GlobalViewUtils.fragmentCallBack;

import java.util.List;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One song tab of SongActivitty. The "type" argument picks the list: 0 newest, 1 most listened,
 * 2 occasion (which also renames its tab), anything else all songs.
 */
public class SongFragment extends Fragment implements CallBackListener {

    private RecyclerView recyclerView;
    /**
     * Replaced by each successful answer. The adapter is built from this same list, so adapter
     * positions index it directly.
     */
    private List<Song> songs;
    private SongAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Public and read again on every request, so its value at refresh time decides which list is
     * fetched.
     */
    public int type;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Stays null when the host does not implement fragmentCallBack; only the occasion tab uses it.
     */
    private fragmentCallBack fragmentCallBack;

    public SongFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host always passes an arguments bundle with "type".
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_song, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.song_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutSong);
        // Songs are rows of a vertical list with a divider between them.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws a divider between rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecorationRecyclerView(getContext(), LinearLayoutManager.VERTICAL));

        // The first load starts as soon as the views exist; its answer lands in the recycler view
        // created just above.
        SendSongRequest();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SendSongRequest();
            }
        });
        return view;
    }

    /**
     * Type 2 asks for the occasion list and renames the tab with its title; 0, 1 and any other
     * value ask for the newest, most listened or whole list. Each answer builds a new adapter.
     */
    public void SendSongRequest() {
        try {
            // A new service is built per request. The surrounding catch handles errors from
            // building or enqueueing only; request errors go to onFailure.
            ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
            if (type == 2) {
                Call<SongOccasionResponse> call = apiService.getOccasionSongs();
                call.enqueue(new Callback<SongOccasionResponse>() {
                    @Override
                    public void onResponse(Call<SongOccasionResponse> call, Response<SongOccasionResponse> response) {
                        if (getContext() == null)
                            return; // the screen was left before the answer came
                        // Both body reads sit inside the try, so a null body becomes a toast
                        // instead of a crash.
                        if (response.code() == 200) {
                            try {
                                showSongs(response.body().getSongs());
                                // The tab is renamed after the list is shown. If renaming throws,
                                // the list stays visible and the toast still appears.
                                fragmentCallBack.changeTabName(response.body().getOccasionTitle());
                            } catch (Exception ex) {
                                Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SongOccasionResponse> call, Throwable t) {
                        if (getContext() == null)
                            return; // the screen was left before the answer came
                        Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Call<SongResponse> call;
                // Types 0 and 1 pick their own endpoint; any other value except 2, for example 3
                // or -1, falls to the whole list.
                switch (type) {
                    case 0:
                        call = apiService.getnewReleasedSongs();
                        break;
                    case 1:
                        call = apiService.getMostListenSongs();
                        break;
                    default:
                        call = apiService.getSongs();
                        break;
                }
                call.enqueue(new Callback<SongResponse>() {
                    @Override
                    public void onResponse(Call<SongResponse> call, Response<SongResponse> response) {
                        if (getContext() == null)
                            return; // the screen was left before the answer came
                        if (response.code() == 200) {
                            try {
                                showSongs(response.body().getSongs());
                            } catch (Exception ex) {
                                Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SongResponse> call, Throwable t) {
                        if (getContext() == null)
                            return; // the screen was left before the answer came
                        Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            // Reached only when building the service or enqueueing throws, not on a failed
            // request.
            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    // The refresh spinner is stopped only here, on success.
    private void showSongs(List<Song> list) {
        songs = list;
        // Passing this fragment as the listener routes each row's actions back to the
        // CallBackListener methods below.
        adapter = new SongAdapter(getContext(), songs, SongFragment.this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A single song opens its album in the player, as HomeActivity.selectedSingleSong: the album id
     * is stored and sent with type "album".
     */
    @Override
    public void songSelected(int position) {
        // Stores the album id, title, artist name and cover path under the "userInformation"
        // preferences. commit finishes before the player is started.
        SharedPreferences pref = getContext().getSharedPreferences("userInformation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("type", "album");
        editor.putInt("id", songs.get(position).getAlbumId());
        editor.putString("latestTitle", songs.get(position).getName());
        editor.putString("latestName", songs.get(position).getArtist().getName());
        editor.putString("latestImagePath", songs.get(position).getSongMetaData().getRealCoverArtPath());
        editor.commit();
        Intent intent = new Intent(getContext(), MusicPlayerActivity.class);
        // The player receives the album id, not the song id, so it opens the album; the song id is
        // used only for tracking.
        intent.putExtra("idValue", songs.get(position).getAlbumId());
        intent.putExtra("type", "album");
        startActivity(intent);
        // The song id is logged both as the event name and as its value. For example, id 42 gives
        // name "42" and value 42.0.
        TrackHelper.track().event("singleSong", "selectedSingleSong").name(Integer.toString(songs.get(position).getId()))
                .value((float) songs.get(position).getId()).with(Global.getTracker(getContext()));
    }

    /**
     * Buys one song after confirmation, as MusicPlayerActivity.buySelectedMusic; a 200 reloads the
     * list so the row shows the new ownership.
     */
    @Override
    public void buySelectedMusic(final int position) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.buy_dialog);
        // Touching outside does not close the dialog; only its two buttons or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        Button buy_now = (Button) dialog.findViewById(R.id.buy_now);
        Button increase_credit = (Button) dialog.findViewById(R.id.increase_credit);
        dialog.show();
        buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so the answer is reported only by a
                // toast.
                dialog.dismiss();
                try {
                    ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                    // Uses the song id at the position captured when the dialog opened.
                    Call<ResponseBody> call = apiService.buySong(songs.get(position).getId());
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // 200 reloads the current tab; 403 and any other code only show a
                            // toast and leave the list unchanged.
                            if (response.code() == 200) {
                                Toast.makeText(getContext(), "خرید موفقیت آمیز بود", Toast.LENGTH_SHORT).show();
                                SendSongRequest();
                            } else if (response.code() == 403) {
                                Toast.makeText(getContext(), "امکان خرید برای شما وجود ندارد", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "مشکل در خرید", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(getContext(), "مشکل در خرید", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getContext(), "مشکل در خرید", Toast.LENGTH_SHORT).show();
                }
            }
        });
        increase_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only closes the dialog and shows a toast; no credit request is made.
                Toast.makeText(getContext(), "نسخه آزمایشی", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void addToPlayList(int id) {

    }

    /**
     * Gifting takes two steps in one dialog. The first tap checks the phone number with
     * giftSongFirstPhase and, on a 200, reveals the price and recipient. It then rebinds the same
     * button, so the next tap calls giftSongSecondPhase with the same song id.
     */
    @Override
    public void SendGift(final int position) {
        // Gifting is offered only when getOwnedByUser is 1 or 2; 0 and 3 each get a message.
        if (songs.get(position).getSongMetaData().getOwnedByUser() == 1 || songs.get(position).getSongMetaData().getOwnedByUser() == 2) {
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
            // The price and recipient rows start hidden; they appear only after the first step
            // succeeds.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);
            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");
            dialog.show();
            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty number is rejected, with the error shown on
                    // gift_email_wrapper; any other text is sent exactly as typed.
                    if (gift_tel.getText().toString().matches("")) {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                    } else {
                        try {
                            ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                            // The first step sends the song id and the typed number and expects a
                            // GiftBody with the recipient's name parts.
                            Call<GiftBody> call = apiService.giftSongFirstPhase(songs.get(position).getId(), gift_tel.getText().toString());
                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                    // Only a 200 moves the dialog to the confirmation step.
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();
                                        // The new button text marks the confirmation step; the
                                        // listener set below replaces the first-step listener.
                                        send_gift.setText("تایید ارسال");
                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);
                                        // The price comes from the song's local metadata, not from
                                        // the gift answer. For example, a price of 5000 shows as
                                        // "5000" followed by the currency word.
                                        price_detail.setText(Integer.toString(songs.get(position).getSongMetaData().getPrice()) + " تومان");
                                        // The recipient is shown by whichever name parts the
                                        // server returned, else by the typed phone number.
                                        if (giftBody.getFirstname() == null && giftBody.getLastname() == null) {
                                            // With both name parts null, the typed number stands
                                            // in for the recipient name.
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
                                                // The number is read from the field again at this
                                                // tap. While the dialog stays open, each further tap
                                                // sends the second step again.
                                                try {
                                                    ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                                                    Call<ResponseBody> call = apiService.giftSongSecondPhase(songs.get(position).getId(), gift_tel.getText().toString());
                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            // A 200 and unexpected codes close the dialog; a 404
                                                            // leaves it open so the user can still act in it.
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
                                                            // A transport failure only shows a toast and leaves
                                                            // the dialog open on the confirmation step.
                                                            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else if (response.code() == 404) {
                                        // 404, 400 and 302 each have their own message, and the
                                        // 302 message includes the typed number. In all three the
                                        // dialog stays on its first step, so another number can be
                                        // tried.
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
                    // Cancel only closes the dialog; a request already enqueued still completes
                    // and may show its toast.
                    dialog.dismiss();
                }
            });
        } else if (songs.get(position).getSongMetaData().getOwnedByUser() == 0) {
            Toast.makeText(getContext(), "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
        } else if (songs.get(position).getSongMetaData().getOwnedByUser() == 3) {
            // A value outside 0 to 3 matches no branch, and the tap does nothing.
            Toast.makeText(getContext(), "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Optional: when the host lacks fragmentCallBack, the field stays null.
        if (context instanceof fragmentCallBack) {
            fragmentCallBack = (fragmentCallBack) context;
        }
        // Required: attaching to a context without OnFragmentInteractionListener throws at once.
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
        // Only mListener is cleared here; fragmentCallBack keeps its reference.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is recorded on each resume of this tab, after the framework's own resume
        // work.
        TrackHelper.track().screen("/").title("Song Fragment").with(Global.getTracker(getContext()));
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
