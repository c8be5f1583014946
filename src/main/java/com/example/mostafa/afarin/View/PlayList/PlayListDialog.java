/*
 * Lets the user put one song, identified by id and type, into a playlist. onCreate builds the
 * right-to-left dialog, wires a close button and an add-new row, and fetches the user's playlists
 * into a PlayListAdapter that reports taps back through this class's PlayListCallBackListener
 * methods. Tapping an existing playlist (selectPlayList) and naming a new one in a nested dialog
 * both send the same createPlayLists request, carrying a playlist name and a one-item song list.
 * On success the name and song id go to selectedPlayListCallBack and the dialog closes. playLists
 * is filled only by the initial fetch, so selectPlayList relies on that fetch having returned 200.
 */
package com.example.mostafa.afarin.View.PlayList;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.PlayListAdapter;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.PlayList;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.PlayListCreate;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.PlayListSong;
import com.example.mostafa.afarin.Networking.GsonModel.PlayList.playListResponse;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.GlobalViewUtils.PlayListCallBackListener;
import com.example.mostafa.afarin.View.GlobalViewUtils.SelectedPlayListCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class PlayListDialog extends Dialog implements PlayListCallBackListener {

    public Context context;
    public int id;
    /**
     * Sent alongside id inside each PlayListSong to say what kind of item id refers to.
     */
    public String type;
    /**
     * Receives the chosen playlist name and the song id, but only after the server answers 200.
     */
    public SelectedPlayListCallBack selectedPlayListCallBack;

    public PlayListDialog(Context context, int id, String type, SelectedPlayListCallBack selectedPlayListCallBack) {
        super(context);
        this.context = context;
        this.id = id;
        this.type = type;
        this.selectedPlayListCallBack = selectedPlayListCallBack;
    }


    private RelativeLayout add_new_play_list;
    private RecyclerView recyclerView;
    private PlayListAdapter mAdapter;
    /**
     * Set only by a 200 reply to getPlayLists; the positions the adapter hands to selectPlayList
     * index into this list.
     */
    List<PlayList> playLists;


    Button close_play_list_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        // Forces right-to-left only where setLayoutDirection exists (API 17 and later).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.dialog_play_list);
        add_new_play_list = (RelativeLayout) findViewById(R.id.add_new_play_list);
        recyclerView = (RecyclerView) findViewById(R.id.play_list_recycler_view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());



        close_play_list_dialog = (Button) findViewById(R.id.close_play_list_dialog);
        close_play_list_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        add_new_play_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A separate nested dialog collects the new name; the outer playlist dialog stays
                // open underneath it.
                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.add_to_play_list_dialog);
                // Touches outside do not cancel it, so a half-typed name is not lost by a stray
                // tap.
                dialog.setCanceledOnTouchOutside(false);

                final Button create_play_list_button = (Button) dialog.findViewById(R.id.create_play_list_button);
                Button cancel_create_play_list_button = (Button) dialog.findViewById(R.id.cancel_create_play_list_button);
                final EditText play_list_new_name = (EditText) dialog.findViewById(R.id.play_list_new_name);
                TextView selected_music_name = (TextView) dialog.findViewById(R.id.selected_music_name);
                // This is fixed literal text; id and type are not used to fill it.
                selected_music_name.setText("نام آهنگ آزمایشی");
                dialog.show();

                create_play_list_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // matches("") is true only for the empty string, so a name made only of
                        // spaces still passes and is sent.
                        if(!play_list_new_name.getText().toString().matches("")){

                            // The request body is the typed name plus a list holding this dialog's
                            // single song, declared as List<Object>.
                            PlayListSong playListSong = new PlayListSong(id,type);
                            List<Object> songs = new ArrayList<Object>();
                            songs.add(playListSong);
                            PlayListCreate playListCreate = new PlayListCreate(play_list_new_name.getText().toString(),songs);
                            try {
                                ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
                                Call<ResponseBody> call = apiService.createPlayLists(playListCreate);
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        // On 200 both the nested and outer dialogs close, and the
                                        // name reported is read from the EditText again when the
                                        // response arrives, not when the button was pressed.
                                        if(response.code() == 200){
                                            Toast.makeText(context, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                            selectedPlayListCallBack.selectedPlayListName(play_list_new_name.getText().toString(),id);

                                            dismiss();

                                        }else{
                                            Toast.makeText(context, "تغییرات ذخیره نشد", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();

                                            dismiss();
                                        }
                                    }

                                    // A transport failure shows a toast but leaves both dialogs
                                    // open, so the user can press create again.
                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        Toast.makeText(context, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }catch (Exception e){
                                Toast.makeText(context, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context, "نام جدید نباید خالی باشد", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                cancel_create_play_list_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });

            }
        });


        // The playlist fetch starts at creation; until it answers, the list is empty and tapping
        // rows is impossible.
        try {
            ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
            Call<playListResponse> call = apiService.getPlayLists();
            call.enqueue(new Callback<playListResponse>() {
                @Override
                public void onResponse(Call<playListResponse> call, Response<playListResponse> response) {
                    if(response.code() == 200){
                        playLists = response.body().getPlaylists();
                        // The dialog passes itself as the listener, so adapter taps arrive in
                        // selectPlayList with a position into playLists.
                        mAdapter = new PlayListAdapter(getContext(),playLists,PlayListDialog.this,0);
                        recyclerView.setAdapter(mAdapter);
                    }
                    else if(response.code() == 204){
                        Toast.makeText(getContext(), "پلی لیستی موجود نمی باشد", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<playListResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void selectPlayList(final int position) {

        PlayListSong playListSong = new PlayListSong(id,type);
        List<Object> songs = new ArrayList<Object>();
        songs.add(playListSong);
        // An existing playlist is targeted by sending its name through the same create request
        // used for new playlists, with the one-song list.
        PlayListCreate playListCreate = new PlayListCreate(playLists.get(position).getName(),songs);
        try {
            ApiInterface apiService = ApiClient.getClient(context).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.createPlayLists(playListCreate);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only 200 reports the selection to selectedPlayListCallBack; every other
                    // status still dismisses the dialog without calling it.
                    if(response.code() == 200){
                        Toast.makeText(context, "به پلی لیست اضافه شد", Toast.LENGTH_SHORT).show();
                        selectedPlayListCallBack.selectedPlayListName(playLists.get(position).getName(),id);
                        dismiss();
                    }else if(response.code() == 501) {
                        Toast.makeText(context, "این آهنگ در پلی لیست موجود است", Toast.LENGTH_SHORT).show();
                        dismiss();

                    }else{
                        Toast.makeText(context, "تغییرات ذخیره نشد", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }

                // Unlike the status branches, a transport failure keeps the dialog open so another
                // playlist can be tried.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(context, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            Toast.makeText(context, "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void renamePlayList(int position) {

    }

    @Override
    public void deletePlayList(int position) {

    }
}
