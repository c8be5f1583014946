/*
 * Fills album_card tiles from a list of Video objects, each showing a title, a Glide-loaded
 * thumbnail and a price/discount label chosen by the video's ownedByUser code. The overflow icon
 * opens a ListPopupWindow whose three rows are drawn by popupMenuAdapter. The first row calls
 * SendGift when logged in, the second starts a share chooser with a link ending in the video id,
 * and the third opens CommentActivity. Tapping the thumbnail reports songSelected to the
 * CallBackListener.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.CommentActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;

import java.util.List;

/**
 * shows each video with its price and discount, and a popup menu to gift, share or comment on it.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    /**
     * Backing list, indexed by every position passed to the popup and the listener.
     */
    private List<Video> videos;
    private Context mContext;
    private CallBackListener callBackListener;

    public VideoAdapter(Context mContext, List<Video> videos, CallBackListener callBackListener) {
        this.mContext = mContext;
        this.callBackListener=callBackListener;
        this.videos = videos;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail, overflow;
        public TextView cover_discount_text_view, cover_price_text_view;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            cover_price_text_view = (TextView) view.findViewById(R.id.cover_price_text_view);
            cover_discount_text_view = (TextView) view.findViewById(R.id.cover_discount_text_view);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Same scale-in as the other adapters: each bind restarts a 500 ms grow from zero.
        holder.itemView.setScaleX(0);
        holder.itemView.setScaleY(0);
        holder.itemView.animate().scaleY(1).scaleX(1).setDuration(500).start();

        holder.title.setText(videos.get(position).getName());

//        set picture for each video.
        Glide.with(mContext)
                .load(videos.get(position).getMetaData().getRealCoverArthPath())
                .into(holder.thumbnail);


        // a click listener for showing popupMenu list view.
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 selects the gift/share/comment list.
                showPopupMenu(holder.overflow, 0, position);
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPopupMenu builds a popup only for flag 0, so this tap's effect comes from
                // songSelected.
                showPopupMenu(holder.thumbnail, 1, position);
                callBackListener.songSelected(position);
            }
        });

        /**
         * set price for each video if it is paid and not purchased by user.
         */
        if (videos.get(position).getMetaData().getOwnedByUser() == 0) {
            holder.cover_price_text_view.setVisibility(View.VISIBLE);
            // Shows the stored price as is. The discount appears only as a separate percentage
            // label.
            holder.cover_price_text_view.setText(Integer.toString(videos.get(position).getMetaData().getPrice()) + " تومان");

            /**
             * set discount if it is available.
             */
            if (videos.get(position).getMetaData().getDiscount() != 0) {
                holder.cover_discount_text_view.setVisibility(View.VISIBLE);
                holder.cover_discount_text_view.setText(Integer.toString(videos.get(position).getMetaData().getDiscount()) + "٪ تخفیف");
            } else {
                // GONE, not INVISIBLE, so the hidden label frees its space in the card.
                holder.cover_discount_text_view.setVisibility(View.GONE);
            }
        } else if (videos.get(position).getMetaData().getOwnedByUser() == 3) { // for free videos.

            holder.cover_price_text_view.setVisibility(View.VISIBLE);
            holder.cover_price_text_view.setText("رایگان");
            holder.cover_discount_text_view.setVisibility(View.GONE);
        } else { // for purchased videos by user.

            holder.cover_price_text_view.setVisibility(View.GONE);
            holder.cover_discount_text_view.setVisibility(View.GONE);
        }

    }


    private void showPopupMenu(View view, int flag, final int position) {

        // Flag 0 is the only case handled. Any other value returns without showing anything.
        if (flag == 0) {
            // The labels, the icon array and the indices tested in onItemClick share one order:
            // gift, share, comments. Reordering one requires reordering all three.
            String[] list = { "هدیه", "اشتراک", "نظرات"};
            final ListPopupWindow popup = new ListPopupWindow(mContext);
            popup.setAnchorView(view);
            ListAdapter adapter = new popupMenuAdapter(mContext, list, new int[]{R.mipmap.ic_action_gift, R.mipmap.ic_action_share, R.mipmap.ic_action_comment});
            popup.setAdapter(adapter);
            // Converts 110 dp to pixels with Global.dpToPix, so the popup has the same physical
            // width on every screen density.
            popup.setContentWidth(Global.dpToPix(mContext, 110));
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    if (i == 0) {
                        if (Global.isLogin(mContext)) {
                            callBackListener.SendGift(position);
                        }
                    } else if (i == 1) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity. The chooser intent gets the same flag for the same reason.
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The shared text is a fixed link prefix followed by the video's numeric
                        // id.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://audio-app.example/share/video/" + Integer.toString(videos.get(position).getId()));
                        sendIntent.setType("text/plain");
                        mContext.startActivity(Intent.createChooser(sendIntent, "اشتراک از طریق").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        intent.putExtra("type", "video");
                        intent.putExtra("id", videos.get(position).getId());
                        intent.putExtra("score", videos.get(position).getMetaData().getScore());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);


                    }
                    // Dismissed after any row, including a gift tap by a user who is not logged
                    // in.
                    popup.dismiss();

                }
            });
            popup.show();
        }


    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
