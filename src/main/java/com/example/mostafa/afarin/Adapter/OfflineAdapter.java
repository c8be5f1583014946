/*
 * Shows songs stored on the device, one row per SongDB entry, each with a cover decoded from a
 * local file, the song name and the author name. A tap anywhere on a row passes its index to the
 * OfflineMusicCallBackListener.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mostafa.afarin.DataBase.SongDB;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.GlobalViewUtils.OfflineMusicCallBackListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.MyViewHolder> {

    Context context;
    List<SongDB> songDBs;
    private OfflineMusicCallBackListener offlineMusicCallBackListener;



    public OfflineAdapter(Context context, List<SongDB> songDBs,OfflineMusicCallBackListener offlineMusicCallBackListener) {
        this.context = context;
        this.songDBs = songDBs;
        this.offlineMusicCallBackListener = offlineMusicCallBackListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offline_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Decoding runs on the calling thread at full file resolution on every bind; if the file
        // cannot be decoded, decodeFile returns null and the image is cleared.
        Bitmap bmp = BitmapFactory.decodeFile(songDBs.get(position).getSongCoverPath());
        holder.offline_music_image.setImageBitmap(bmp);
        holder.offline_music_name.setText(songDBs.get(position).getSongName());
        holder.offline_music_author_name.setText(songDBs.get(position).getAuthorName());

        // The whole row is the tap target, and the index captured at bind time is what playSong
        // receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineMusicCallBackListener.playSong(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Rows mirror the list given to the constructor; changes to that list show up only after
        // the adapter is notified.
        return songDBs.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; it caches the three child views once
     * per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public CircularImageView offline_music_image;
        public TextView offline_music_name;
        public TextView offline_music_author_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            offline_music_image = (CircularImageView)itemView.findViewById(R.id.offline_music_image);
            offline_music_name = (TextView) itemView.findViewById(R.id.offline_music_name);
            offline_music_author_name = (TextView) itemView.findViewById(R.id.offline_music_author_name);

        }

    }
}
