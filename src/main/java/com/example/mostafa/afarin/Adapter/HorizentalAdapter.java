/*
 * Drives a horizontal RecyclerView strip that shows albums, podcasts, radios, songs or videos,
 * picked by the integer type given at construction. The constructor takes one list per content
 * kind, but onBindViewHolder and getItemCount each read only the list for the current type, and
 * types 0 and 1 both read albumList. Each card shows a name and a Glide-loaded cover. A tap on the
 * image forwards the position to a type-specific method of HorizentalCallBackListener.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.GlobalViewUtils.HorizentalCallBackListener;

import java.util.List;

public class HorizentalAdapter extends RecyclerView.Adapter<HorizentalAdapter.MyViewHolder> {

    @SuppressWarnings("WeakerAccess")
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView horizental_recycler_text_items;
        public ImageView horizental_recycler_image_items;

        public MyViewHolder(View view) {
            super(view);
            horizental_recycler_image_items = (ImageView) view.findViewById(R.id.horizental_recycler_image_items);
            horizental_recycler_text_items = (TextView) view.findViewById(R.id.horizental_recycler_text_items);

        }
    }

    private Context mContext;
    private List<Album> albumList;
    private List<Radio> radioList;
    private List<Song> songs;
    private List<Video> videos;
    /**
     * Selects the content: 0 albums, 1 podcasts from albumList, 2 radios, 3 songs, 4 videos. Any
     * other value gives an empty strip.
     */
    private int type;

    private HorizentalCallBackListener horizentalCallBackListener;

    /**
     * The lists for kinds other than type are never read by this adapter, so they may be null.
     */
    public HorizentalAdapter(Context mContext, List<Album> albumList, List<Radio> radioList, List<Song> songs, List<Video> videos, int type, HorizentalCallBackListener horizentalCallBackListener) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.radioList = radioList;
        this.songs = songs;
        this.videos = videos;
        this.type = type;
        this.horizentalCallBackListener = horizentalCallBackListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type uses the same horizental_album_card layout, so viewType is ignored.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizental_album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Scale is reset to zero on every bind so that each card, new or recycled, grows to full
        // size over 500 ms.
        holder.itemView.setScaleX(0);
        holder.itemView.setScaleY(0);
        holder.itemView.animate().scaleY(1).scaleX(1).setDuration(500).start();
        // The branches differ in their list, their metadata getter for the cover path and their
        // callback; the position captured here is what the callback receives.
        if (type == 0) {
            holder.horizental_recycler_text_items.setText(albumList.get(position).getName());
            // loading album cover using Glide library
            Glide.with(mContext).load(albumList.get(position).getMetadata().getRealCoverArtPath()).into(holder.horizental_recycler_image_items);
            holder.horizental_recycler_image_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    horizentalCallBackListener.selectAlbum(position);
                }
            });
        } else if (type == 1) {
            // Uses the same data as type 0, but taps go to selectPodcast instead of selectAlbum.
            holder.horizental_recycler_text_items.setText(albumList.get(position).getName());
            // loading album cover using Glide library
            Glide.with(mContext).load(albumList.get(position).getMetadata().getRealCoverArtPath()).into(holder.horizental_recycler_image_items);
            holder.horizental_recycler_image_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    horizentalCallBackListener.selectPodcast(position);
                }
            });
        } else if (type == 2) {
            // Radio covers come from getRadioMetaData rather than getMetadata.
            holder.horizental_recycler_text_items.setText(radioList.get(position).getName());
            // loading radio cover using Glide library
            Glide.with(mContext).load(radioList.get(position).getRadioMetaData().getRealCoverArtPath()).into(holder.horizental_recycler_image_items);
            holder.horizental_recycler_image_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    horizentalCallBackListener.selectRadio(position);
                }
            });
        } else if (type == 3) {
            holder.horizental_recycler_text_items.setText(songs.get(position).getName());
            // loading song cover using Glide library
            Glide.with(mContext).load(songs.get(position).getSongMetaData().getRealCoverArtPath()).into(holder.horizental_recycler_image_items);
            holder.horizental_recycler_image_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    horizentalCallBackListener.selectedSingleSong(position);
                }
            });
        } else if (type == 4) {
            holder.horizental_recycler_text_items.setText(videos.get(position).getName());
            // loading video cover using Glide library
            Glide.with(mContext).load(videos.get(position).getMetaData().getRealCoverArthPath()).into(holder.horizental_recycler_image_items);
            holder.horizental_recycler_image_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    horizentalCallBackListener.selectedVideo(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list that type selects; for example, type 2 with three radios
        // gives 3. An unknown type gives 0, so onBindViewHolder is never called for it.
        if (type == 0)
            return albumList.size();
        return type == 1 ? albumList.size() : type == 2 ? radioList.size() : type == 3 ? songs.size() : type == 4 ? videos.size() : 0;
    }
}
