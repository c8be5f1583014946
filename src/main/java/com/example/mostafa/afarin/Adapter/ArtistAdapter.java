/*
 * Shows each artist's name in an artist_row item and animates every row from zero to full size
 * over 500 ms each time it is bound. A tap on a row hands that row's position to the listener
 * given at construction. The adapter stores the caller's list reference, so the screen and the
 * adapter share one list.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mostafa.afarin.Networking.GsonModel.Artist.Artist;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.GlobalViewUtils.ArtistSelectionCallBackListener;

import java.util.List;

/**
 * Lists artists by name and reports a row tap through
 * ArtistSelectionCallBackListener.artistSelected with the row position.
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.MyViewHolder> {

    /**
     * Must not be null, because getItemCount reads its size without a check.
     */
    private List<Artist> artists;

    private ArtistSelectionCallBackListener artistSelectionCallBackListener;

    public ArtistAdapter(Context mContext, List<Artist> artists, ArtistSelectionCallBackListener callBackListener) {
        this.artists = artists;
        this.artistSelectionCallBackListener = callBackListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.artist_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Scale is set back to 0 first because a recycled row keeps scale 1 from its last
        // animation, and without this the grow effect would not show.
        holder.itemView.setScaleX(0);
        holder.itemView.setScaleY(0);
        holder.itemView.animate().scaleY(1).scaleX(1).setDuration(500).start();

        holder.artist_name.setText(artists.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, as an index into the
                // artists list.
                artistSelectionCallBackListener.artistSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView artist_name;

        public MyViewHolder(View view) {
            super(view);
            artist_name = (TextView) view.findViewById(R.id.artist_name);
        }
    }
}
