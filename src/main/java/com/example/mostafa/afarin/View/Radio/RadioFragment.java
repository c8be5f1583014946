/*
 * Shows a grid of radio items loaded from the server and lets the user open one in the player or
 * gift an owned one to another phone number. onCreateView reads the int "type" argument, sets up a
 * 2- or 4-column grid and calls SendRadioRequest, which enqueues one of four Retrofit calls chosen
 * by type. Each successful response stores its list in radios and builds a new RadioAdapter that
 * gets this fragment as its CallBackListener. songSelected and SendGift index radios by position,
 * so they rely on a list from an earlier successful response. The host activity must implement
 * OnFragmentInteractionListener, and if it also implements fragmentCallBack, the occasion list
 * renames its tab.
 */
package com.example.mostafa.afarin.View.Radio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.example.mostafa.afarin.Adapter.RadioAdapter;
import com.example.mostafa.afarin.Model.Album;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Gift.GiftBody;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.RadioItems;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.RadioOccasionItems;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.Utils.utils;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
import com.example.mostafa.afarin.View.GlobalViewUtils.fragmentCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.piwik.sdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CallBackListener so that each adapter built in SendRadioRequest can pass item actions
 * back here as positions into radios.
 */
public class RadioFragment extends Fragment implements CallBackListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; the list type uses the
     * separate "type" key.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerView;
    List<com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album> albums;
    private RadioAdapter adapter;
    /**
     * Stays empty; each new RadioAdapter receives this list together with radios.
     */
    private List<Album> albumList;
    /**
     * Null until the first successful response, then replaced by each later one; adapter positions
     * index into whichever list the current adapter was built with.
     */
    private List<Radio> radios;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Selects the endpoint in SendRadioRequest: 0, 1 and 2 each pick a specific list, and any
     * other value falls through to the general list.
     */
    public int type;
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach only when the host implements fragmentCallBack; only the occasion branch of
     * SendRadioRequest uses it.
     */
    private fragmentCallBack fragmentCallBack;

    public RadioFragment() {
        // Required empty public constructor
    }


    /**
     * Stores only param1 and param2, not "type", so a fragment made only through this method reads
     * type 0 in onCreateView, because Bundle.getInt returns 0 for a missing key.
     */
    public static RadioFragment newInstance(String param1, String param2) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created with the empty constructor and
        // setArguments is never called.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unlike onCreate, this does not check for null, so the fragment must have an arguments
        // bundle before its view is built; without a "type" key the value is 0.
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.radio_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutRadio);
        // New empty lists are made each time the view is built, so no list survives from an
        // earlier view of this fragment.
        albumList = new ArrayList<>();
        albums = new ArrayList<>();
        // Tablets get 4 columns and phones get 2, both with a 4dp gutter that includes the outer
        // edges; on a density-2 screen dpToPx(4) gives 8 pixels.
        if (utils.isTablet(getContext())) {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(4), true));

        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(4), true));

        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The first load starts as soon as the view exists, and a pull-to-refresh repeats the same
        // request.
        SendRadioRequest();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh builds a new adapter from the new response and does not add to the old
                // list.
                SendRadioRequest();
            }
        });
        return view;

    }

    /**
     * Every branch makes the API service from ApiClient.getClient(getContext()) and enqueues the
     * call, so this returns at once and the result arrives later in the callbacks. The outer catch
     * only covers exceptions thrown while building or enqueuing the call; server errors reach
     * onResponse or onFailure instead.
     */
    public void SendRadioRequest() {
        switch (type) {
            case 0:
                try {
                    ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                    Call<RadioItems> call = apiService.getnewReleasedRadios();
                    call.enqueue(new Callback<RadioItems>() {
                        @Override
                        public void onResponse(Call<RadioItems> call, Response<RadioItems> response) {
                            if (getContext() == null)
                                return; // the screen was left before the answer came
                            // Only HTTP 200 is treated as data; any other status shows the no-data
                            // toast and keeps the current adapter.
                            if (response.code() == 200) {
                                try {
                                    // A null body makes getRadios throw, and the catch turns that
                                    // into the no-data toast.
                                    radios = response.body().getRadios();
                                    // A new adapter replaces the old one on each response, and
                                    // this fragment is passed as its listener for taps and gift
                                    // requests.
                                    adapter = new RadioAdapter(getContext(), albumList, radios, RadioFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    swipeRefreshLayout.setRefreshing(false);
                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<RadioItems> call, Throwable t) {
                            if (getContext() == null)
                                return; // the screen was left before the answer came
                            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                    // Same handling as case 0, only the endpoint differs.
                    Call<RadioItems> call = apiService.getMostListenRadios();
                    call.enqueue(new Callback<RadioItems>() {
                        @Override
                        public void onResponse(Call<RadioItems> call, Response<RadioItems> response) {
                            if (getContext() == null)
                                return; // the screen was left before the answer came
                            if (response.code() == 200) {
                                try {
                                    radios = response.body().getRadios();
                                    adapter = new RadioAdapter(getContext(), albumList, radios, RadioFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    swipeRefreshLayout.setRefreshing(false);
                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<RadioItems> call, Throwable t) {
                            if (getContext() == null)
                                return; // the screen was left before the answer came
                            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                try {
                    ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                    // This endpoint returns RadioOccasionItems, which carries a title along with
                    // the radio list.
                    Call<RadioOccasionItems> call = apiService.getOccasionRadios();
                    call.enqueue(new Callback<RadioOccasionItems>() {
                        @Override
                        public void onResponse(Call<RadioOccasionItems> call, Response<RadioOccasionItems> response) {
                            if (getContext() == null)
                                return; // the screen was left before the answer came
                            if (response.code() == 200) {
                                try {
                                    radios = response.body().getRadios();
                                    adapter = new RadioAdapter(getContext(), albumList, radios, RadioFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    swipeRefreshLayout.setRefreshing(false);
                                    // This runs after the adapter is set, so if it throws (for
                                    // example when fragmentCallBack was never set), the list is
                                    // still shown but the catch also shows the no-data toast.
                                    fragmentCallBack.changeTabName(response.body().getOccasionTitle());

                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<RadioOccasionItems> call, Throwable t) {
                            if (getContext() == null)
                                return; // the screen was left before the answer came
                            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
                break;

            // Any type other than 0, 1 or 2, such as 3 or -1, loads the general radio list.
            default:
                try {
                    ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                    Call<RadioItems> call = apiService.getRadios();
                    call.enqueue(new Callback<RadioItems>() {
                        @Override
                        public void onResponse(Call<RadioItems> call, Response<RadioItems> response) {
                            if (getContext() == null)
                                return; // the screen was left before the answer came
                            if (response.code() == 200) {
                                try {
                                    radios = response.body().getRadios();
                                    adapter = new RadioAdapter(getContext(), albumList, radios, RadioFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    swipeRefreshLayout.setRefreshing(false);
                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<RadioItems> call, Throwable t) {
                            if (getContext() == null)
                                return; // the screen was left before the answer came
                            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Scales by the display density and rounds to the nearest pixel; for example, 4dp at density
     * 1.5 gives 6.0, which is 6, and at density 2.625 it gives 10.5, which rounds to 11.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Opens the player with the chosen radio's id and VIP flag, then logs a tracking event. The
     * position comes from the adapter and must index the same radios list that the adapter was
     * built with.
     */
    @Override
    public void songSelected(int position) {
        Intent intent = new Intent(getContext(), RadioMusicPlayerActivity.class);
        intent.putExtra("idValue", radios.get(position).getId());
        intent.putExtra("isVip", radios.get(position).getIsVip());

        startActivity(intent);
        // The event name is the id as text and its value is the id as a float; for example, id 42
        // gives the name "42" and the value 42.0.
        TrackHelper.track().event("radio", "selectedRadio").name(Integer.toString(radios.get(position).getId()))
                .value((float) radios.get(position).getId()).with(Global.getTracker(getContext()));
    }

    @Override
    public void buySelectedMusic(int position) {

    }

    @Override
    public void addToPlayList(int id) {

    }

    /**
     * Branches on the ownership code in the radio's metadata. Codes 1 and 2 open the gift dialog,
     * 0 and 3 each show their own toast, and any other value does nothing. The dialog works in two
     * phases: the first send click checks the phone number with the server, and on success the
     * same button is bound again so that the next click sends the gift.
     */
    @Override
    public void SendGift(final int position) {
        if (radios.get(position).getRadioMetaData().getOwnedByUser() == 1 || radios.get(position).getRadioMetaData().getOwnedByUser() == 2) {
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.gift_dialog);
            // Touches outside the dialog do not close it, so the user leaves through the cancel
            // button.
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
            // The price and recipient rows stay hidden until phase one returns 200.
            price_title.setVisibility(View.GONE);
            price_detail.setVisibility(View.GONE);
            reciever_detail_title.setVisibility(View.GONE);
            reciever_detail.setVisibility(View.GONE);
            gift_title.setText("تلفن همراه دوست خود را وارد نمایید");
            dialog.show();
            send_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // matches("") is true only for completely empty text, so a number made only of
                    // spaces still goes to the server.
                    if (gift_tel.getText().toString().matches("")) {
                        gift_email_wrapper.setErrorEnabled(true);
                        gift_email_wrapper.setError("تلفن همراه را وارد نمایید");
                    } else {
                        try {
                            ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                            // Phase one sends the radio id and the typed phone number; its
                            // GiftBody response carries the recipient's name fields.
                            Call<GiftBody> call = apiService.giftRadioFirstPhase(radios.get(position).getId(), gift_tel.getText().toString());
                            call.enqueue(new Callback<GiftBody>() {
                                @Override
                                public void onResponse(Call<GiftBody> call, Response<GiftBody> response) {
                                    // On 200 the dialog shows the price and recipient and changes
                                    // the send button's role. The codes 404, 400 and 302 each get
                                    // their own toast, any other code gets the generic
                                    // invalid-request toast, and in all of these cases the dialog
                                    // stays open so the user can edit the number.
                                    if (response.code() == 200) {
                                        GiftBody giftBody = response.body();
                                        send_gift.setText("تایید ارسال");
                                        price_title.setVisibility(View.VISIBLE);
                                        price_detail.setVisibility(View.VISIBLE);
                                        reciever_detail_title.setVisibility(View.VISIBLE);
                                        reciever_detail.setVisibility(View.VISIBLE);
                                        // The price comes from the locally held radio metadata,
                                        // not from the phase-one response, and is followed by a
                                        // currency suffix.
                                        price_detail.setText(Integer.toString(radios.get(position).getRadioMetaData().getPrice()) + " تومان");
                                        // The recipient label uses whichever name parts the server
                                        // returned: both joined with a space, either one alone, or
                                        // the typed phone number when both are null. For example,
                                        // first name "A" with a null last name shows "A".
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
                                                    Call<ResponseBody> call = apiService.giftRadioSecondPhase(radios.get(position).getId(), gift_tel.getText().toString());
                                                    call.enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            // A 200 closes the dialog with a success toast; a
                                                            // 404 keeps it open so the user can correct the
                                                            // number; any other code closes it.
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
                                                            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                        // The cancel button is bound again with the same dismiss
                                        // action as before phase one.
                                        cancel_gift.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                    } else if (response.code() == 404) {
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
            // Before phase one succeeds, cancel just closes the dialog without any request.
            cancel_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (radios.get(position).getRadioMetaData().getOwnedByUser() == 0) {
            // Code 0 and code 3 each get their own toast here, and no dialog is shown.
            Toast.makeText(getContext(), "محتوای مورد نظر خریداری نشده است", Toast.LENGTH_SHORT).show();
        } else if (radios.get(position).getRadioMetaData().getOwnedByUser() == 3) {
            Toast.makeText(getContext(), "امکان هدیه محتوای رایگان موجود نمی باشد", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Forwards the Uri to the host listener only while the fragment is attached, because onDetach
     * clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // fragmentCallBack is optional, but OnFragmentInteractionListener is required: a host
        // without it makes onAttach throw, and the fragment fails to attach.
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
        // Only mListener is cleared here; fragmentCallBack keeps its reference to the host.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is logged on every resume, including when the user returns from the player
        // activity.
        TrackHelper.track().screen("/").title("Radio Fragment").with(Global.getTracker(getContext()));
    }

    /**
     * Sets pixel gutters so that every column ends up the same width and every gap the same size.
     * With includeEdge, spanCount 2 and spacing 8, column 0 gets left 8 and right 4, and column 1
     * gets left 4 and right 8, so the outer edges are 8 and the middle gap is 4+4=8.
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

        public GridSpacingItemDecoration(int spanCount, int spacing) {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is the adapter position modulo the column count; for example, position 5
            // with 2 columns is column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing, and every item gets bottom spacing, so each
                // vertical gap is one spacing wide.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 2 and spacing 8 give column 0 left 0 and right 4, and
                // column 1 left 4 and right 0, so only the inner gap of 8 remains. Rows after the
                // first get top spacing instead of bottom.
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
         * Called by onButtonPressed with the Uri it was given.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Callback pair for a tap and a long press on a view, each given the item's position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
