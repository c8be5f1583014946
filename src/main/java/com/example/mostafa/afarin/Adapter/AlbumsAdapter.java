/*
 * Shows album cards in a RecyclerView, each with a Glide-loaded cover, a name, and a price or
 * discount label chosen from the album's metadata. Tapping the overflow icon opens a
 * ListPopupWindow with gift, share and comment actions, while tapping the cover reports the
 * position to the CallBackListener. The popup actions read the same albums list and the
 * constructor's type string, so type decides the share target and the comment extras. The list is
 * stored without copying, so a caller that changes it must notify the adapter.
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
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.CommentActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;

import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    /**
     * Finds the card's child views once per inflated layout so that rebinding does not repeat the
     * findViewById lookups.
     */
    @SuppressWarnings("WeakerAccess")
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public TextView cover_price_text_view, cover_discount_text_view;
        public ImageView thumbnail, overflow;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            cover_price_text_view = (TextView) view.findViewById(R.id.cover_price_text_view);
            cover_discount_text_view = (TextView) view.findViewById(R.id.cover_discount_text_view);
        }
    }
    String TAG = "AlbumsAdapter";
    private Context mContext;
    private List<Album> albums;
    private CallBackListener callBackListener;
    /**
     * Content kind compared against album and podcast when sharing and passed as the type extra to
     * CommentActivity; any other value makes the share action do nothing.
     */
    private String type;

    public AlbumsAdapter(Context mContext, List<Album> albums, CallBackListener callBackListener, String type) {
        this.mContext = mContext;
        this.albums = albums;
        this.callBackListener = callBackListener;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Scale is reset to zero before animating so that every bind, including a recycled card,
        // grows to full size over 500 ms.
        holder.itemView.setScaleX(0);
        holder.itemView.setScaleY(0);

        holder.itemView.animate().scaleY(1).scaleX(1).setDuration(500).start();
        holder.title.setText(albums.get(position).getName());
        // loading album cover using Glide library
        Glide.with(mContext).load(albums.get(position).getMetadata().getRealCoverArtPath()).into(holder.thumbnail);
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(holder.overflow, 0, position);
            }
        });
        // Passes flag 1, for which showPopupMenu builds no popup, so the visible effect of this
        // tap is the songSelected callback.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(holder.thumbnail, 1, position);
                callBackListener.songSelected(position);
            }
        });
        // The label depends on getOwnedByUser. Value 0 shows the price and, if the discount is
        // nonzero, a discount label (a discount of 15 gives 15 followed by the percent suffix).
        // Value 3 shows a fixed label with no discount, and any other value hides both views. Each
        // branch sets both visibilities because a recycled holder keeps the previous album's
        // state.
        if (albums.get(position).getMetadata().getOwnedByUser() == 0) {
            holder.cover_price_text_view.setVisibility(View.VISIBLE);
            holder.cover_price_text_view.setText(Integer.toString(albums.get(position).getMetadata().getPrice()) + " تومان");
            if (albums.get(position).getMetadata().getDiscount() != 0) {
                holder.cover_discount_text_view.setVisibility(View.VISIBLE);
                holder.cover_discount_text_view.setText(Integer.toString(albums.get(position).getMetadata().getDiscount()) + "٪ تخفیف");
            } else
                holder.cover_discount_text_view.setVisibility(View.GONE);
        } else if (albums.get(position).getMetadata().getOwnedByUser() == 3) {
            holder.cover_price_text_view.setVisibility(View.VISIBLE);
            holder.cover_price_text_view.setText("رایگان");
            holder.cover_discount_text_view.setVisibility(View.GONE);
        } else {
            holder.cover_price_text_view.setVisibility(View.GONE);
            holder.cover_discount_text_view.setVisibility(View.GONE);
        }

    }

    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showPopupMenu(View view, int flag, final int position) {
        // Only flag 0 builds the popup, anchored to the tapped view and 110 dp wide; the order of
        // the icon array must match the order of the labels.
        if (flag == 0) {
            final String[] list = {"هدیه", "اشتراک", "نظرات"};
            final ListPopupWindow popup = new ListPopupWindow(mContext);
            popup.setAnchorView(view);
            ListAdapter adapter = new popupMenuAdapter(mContext, list, new int[]{R.mipmap.ic_action_gift, R.mipmap.ic_action_share, R.mipmap.ic_action_comment});
            popup.setAdapter(adapter);
            popup.setContentWidth(Global.dpToPix(mContext, 110));
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // position1 is the popup row, and position is the album row captured at bind
                    // time. Row 0 sends a gift only when Global.isLogin reports a logged-in user.
                    if (position1 == 0) {
                        if (Global.isLogin(mContext))
                            callBackListener.SendGift(position);
                    } else if (position1 == 1) {
                        // String.matches treats its argument as a regular expression over the
                        // whole string, so these literals match only a type exactly equal to album
                        // or podcast.
                        if (type.matches("album")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not
                            // an Activity; the chooser intent gets the flag too because it is the
                            // intent actually started.
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "http://player.example/share/album/" + Integer.toString(albums.get(position).getId()));
                            sendIntent.setType("text/plain");
                            mContext.startActivity(Intent.createChooser(sendIntent, "اشتراک از طریق").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else if (type.matches("podcast")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "http://podcasts.example/share/podcast/" + Integer.toString(albums.get(position).getId()));
                            sendIntent.setType("text/plain");
                            mContext.startActivity(Intent.createChooser(sendIntent, "اشتراک از طریق").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    } else {
                        // Any popup row other than 0 and 1 opens CommentActivity with the content
                        // type, album id and score as extras.
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("id", albums.get(position).getId());
                        intent.putExtra("score", albums.get(position).getMetadata().getScore());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    // The popup is dismissed after every choice, including a gift tap that is
                    // ignored for a logged-out user.
                    popup.dismiss();
                }

            });
            popup.show();
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
