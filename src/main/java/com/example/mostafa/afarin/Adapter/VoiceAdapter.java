/*
 * Binds Song objects to voice_row_recycler_view rows that show the name, artist and circular cover
 * art, using the same 500 ms scale-in on each bind. A tap anywhere on the row calls playSong on
 * the VoiceCallBackListener with that row's position. There is no price, buy or menu handling
 * here, so a row's only action is playback.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.GlobalViewUtils.VoiceCallBackListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.MyViewHolder> {

    private Context mContext;
    private List<Song> songs;

    private VoiceCallBackListener voiceCallBackListener;

    public List<Song> getSongs() {
        return songs;
    }

    /**
     * Swaps the list reference without notifying RecyclerView, so the caller must trigger the
     * refresh.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public VoiceAdapter(Context mContext, List<Song> songs, VoiceCallBackListener callBackListener) {
        this.mContext = mContext;
        this.songs = songs;
        this.voiceCallBackListener = callBackListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voice_row_recycler_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.itemView.setScaleX(0);
        holder.itemView.setScaleY(0);
        holder.itemView.animate().scaleY(1).scaleX(1).setDuration(500).start();

        holder.music_title.setText(songs.get(position).getName());
        holder.author_name.setText(songs.get(position).getArtist().getName());

        Glide.with(mContext)
                .load(songs.get(position).getSongMetaData().getRealCoverArtPath())
                .into(holder.author_image);

        // The whole row is the touch target, and the position captured at bind time is reported.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceCallBackListener.playSong(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView music_title, author_name;
        public CircularImageView author_image;
        public MyViewHolder(View view) {
            super(view);
            music_title = (TextView) view.findViewById(R.id.music_title);
            author_name = (TextView) view.findViewById(R.id.author_name);
            author_image = (CircularImageView) view.findViewById(R.id.author_image);
        }
    }
}
