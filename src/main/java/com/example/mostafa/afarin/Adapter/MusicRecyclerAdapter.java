/*
 * Binds a list of songs into animated rows showing title, artist, cover and a ten-cell popularity
 * bar. Depending on the ownership code in each song's metadata, a row also shows a discounted
 * price with a buy control, a free label, or nothing. The constructor keeps the context and a
 * CallBackListener, while the song list arrives through setSongs and must be in place before the
 * RecyclerView asks for rows. Taps on a row's right part, its buy control and its overflow menu
 * all report to the listener. The menu also reads a stored type from shared preferences to decide
 * whether to open the comment screen.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Model.Music;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.CommentActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class MusicRecyclerAdapter extends RecyclerView.Adapter<MusicRecyclerAdapter.MyViewHolder> {

    private List<Music> musicsList;
    /**
     * Source of every row: getItemCount and onBindViewHolder read only this list, so it has to be
     * set through setSongs before the adapter is first laid out.
     */
    private List<Song> songs;
    private Context mContext;
    private CallBackListener callBackListener;

    public List<Song> getSongs() {
        return songs;
    }

    /**
     * Swaps the list reference only; rows already on screen keep their old content until the
     * caller notifies the adapter of the change.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * The listener stored here receives all row events, identified by adapter index or, for the
     * favourite action, by song id.
     */
    public MusicRecyclerAdapter(Context mContext, List<Music> musicsList, int type, CallBackListener callBackListener) {
        this.musicsList = musicsList;
        this.mContext = mContext;
        this.callBackListener = callBackListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.music_row_recycler_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each bind, including a rebind of a recycled row, starts the row at zero size and grows
        // it to full size over 500 ms.
        holder.itemView.setScaleY(0);
        holder.itemView.setScaleX(0);
        holder.itemView.animate().scaleY(1).setDuration(500).scaleX(1).setDuration(500).start();
        holder.title.setText(songs.get(position).getName());

        holder.authorName.setText(songs.get(position).getArtist().getName());
        int price;
        // Ownership code 0 shows the discounted price and the buy control, code 3 shows a free
        // label without buy or discount, and any other code hides the whole price area.
        if (songs.get(position).getSongMetaData().getOwnedByUser() == 0) {
            price = songs.get(position).getSongMetaData().getPrice();
            int discount = songs.get(position).getSongMetaData().getDiscount();
            // Integer arithmetic: price 10000 with discount 15 gives 10000*15/100 = 1500 off, so
            // 8500 is shown; the division truncates, so 999 at 10 percent loses 99 and shows 900.
            price -= price * discount / 100;
            holder.buy.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.priceImage.setVisibility(View.VISIBLE);
            holder.price.setText(Integer.toString(price) + " تومان");
            // A recycled row may still show a discount from an earlier song, so both branches set
            // the discount views explicitly.
            if (songs.get(position).getSongMetaData().getDiscount() != 0) {
                holder.discount.setVisibility(View.VISIBLE);
                holder.discountImage.setVisibility(View.VISIBLE);
                holder.discount.setText(Integer.toString(songs.get(position).getSongMetaData().getDiscount()) + " تخفیف");
            } else {
                holder.discount.setVisibility(View.INVISIBLE);
                holder.discountImage.setVisibility(View.INVISIBLE);
            }
        }
        else if(songs.get(position).getSongMetaData().getOwnedByUser() == 3) {
            holder.price.setVisibility(View.VISIBLE);
            holder.priceImage.setVisibility(View.VISIBLE);
            holder.buy.setVisibility(View.INVISIBLE);
            holder.discount.setVisibility(View.INVISIBLE);
            holder.discountImage.setVisibility(View.INVISIBLE);
            holder.price.setText("رایگان");
        }
        else {
            holder.buy.setVisibility(View.INVISIBLE);
            holder.price.setVisibility(View.INVISIBLE);
            holder.discount.setVisibility(View.INVISIBLE);
            holder.priceImage.setVisibility(View.INVISIBLE);
            holder.discountImage.setVisibility(View.INVISIBLE);
        }
        // Glide loads the cover path asynchronously and replaces whatever image the recycled
        // holder showed.
        Glide.with(mContext).load(songs.get(position).getSongMetaData().getRealCoverArtPath()).into(holder.image);
        // A score of n lights pop1 to popn; all cells are turned off first for recycled rows.
        for (View cell : new View[]{holder.pop1, holder.pop2, holder.pop3, holder.pop4, holder.pop5, holder.pop6, holder.pop7, holder.pop8, holder.pop9, holder.pop10})
            cell.setBackgroundResource(R.color.popularity_off);
        // Runs score times: a score of zero or less lights nothing, and a score above 10 lights
        // all ten because the switch has no case past 10.
        for (int i = 0; i < songs.get(position).getSongMetaData().getFavoriteScore(); i++)
            switch (i + 1) {
                case 1:
                    holder.pop1.setBackgroundResource(R.drawable.popularity_on);
                    break;
                case 2:
                    holder.pop2.setBackgroundResource(R.drawable.popularity_on);
                    break;
                case 3:
                    holder.pop3.setBackgroundResource(R.drawable.popularity_on);
                    break;
                case 4:
                    holder.pop4.setBackgroundResource(R.drawable.popularity_on);
                    break;
                case 5:
                    holder.pop5.setBackgroundResource(R.drawable.popularity_on);
                    break;
                case 6:
                    holder.pop6.setBackgroundResource(R.drawable.popularity_on);
                    break;
                case 7:
                    holder.pop7.setBackgroundResource(R.drawable.popularity_on);
                    break;
                case 8:
                    holder.pop8.setBackgroundResource(R.drawable.popularity_on);
                    break;
                case 9:
                    holder.pop9.setBackgroundResource(R.drawable.popularity_on);
                    break;
                case 10:
                    holder.pop10.setBackgroundResource(R.drawable.popularity_on);
                    break;
            }

        // Listeners are replaced on every bind and capture the position from this bind, which is
        // the index the callback receives.
        holder.rightPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.songSelected(position);
            }
        });

        holder.triple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchors the popup on the overflow icon and hands it this row's index.
                showPopupMenu(holder.triple, 0, position);
            }
        });

        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the undiscounted price and the login state at tap time; a zero
                // base price or a logged-out user makes the tap do nothing.
                if (songs.get(position).getSongMetaData().getPrice() != 0 && Global.isLogin(mContext))
                    callBackListener.buySelectedMusic(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts songs, not the list given to the constructor, so the row count follows the last
        // setSongs call.
        return songs.size();
    }

    /**
     * Looks up each child view once when the row is inflated so that binds only set values; pop1
     * to pop10 are the popularity cells, lit in that order.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rightPart, pop1, pop2, pop3, pop4, pop5, pop6, pop7, pop8, pop9, pop10;
        TextView title, authorName, discount, price;
        ImageView triple, priceImage, discountImage;
        CircularImageView image;
        TextView buy;

        public MyViewHolder(View view) {
            super(view);
            rightPart = (RelativeLayout) view.findViewById(R.id.rightPart);
            pop1 = (RelativeLayout) view.findViewById(R.id.pop1);
            pop2 = (RelativeLayout) view.findViewById(R.id.pop2);
            pop3 = (RelativeLayout) view.findViewById(R.id.pop3);
            pop4 = (RelativeLayout) view.findViewById(R.id.pop4);
            pop5 = (RelativeLayout) view.findViewById(R.id.pop5);
            pop6 = (RelativeLayout) view.findViewById(R.id.pop6);
            pop7 = (RelativeLayout) view.findViewById(R.id.pop7);
            pop8 = (RelativeLayout) view.findViewById(R.id.pop8);
            pop9 = (RelativeLayout) view.findViewById(R.id.pop9);
            pop10 = (RelativeLayout) view.findViewById(R.id.pop10);
            title = (TextView) view.findViewById(R.id.title);
            authorName = (TextView) view.findViewById(R.id.authorName);
            discount = (TextView) view.findViewById(R.id.discount);
            price = (TextView) view.findViewById(R.id.price);
            triple = (ImageView) view.findViewById(R.id.triple);
            priceImage = (ImageView) view.findViewById(R.id.priceImage);
            discountImage = (ImageView) view.findViewById(R.id.discountImage);
            image = (CircularImageView) view.findViewById(R.id.image);
            buy = (TextView) view.findViewById(R.id.buy);
        }
    }

    /**
     * Builds a new popup from the album menu on every tap; its listener keeps the row index so the
     * chosen action targets that song.
     */
    private void showPopupMenu(View view, int flag, int position) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_album, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(position));
        popup.show();
    }

    /**
     * Holds the index of the row whose menu was opened and maps menu choices to listener calls or
     * to starting the comment screen.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        int position;

        public MyMenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // The stored type defaults to album when no value has been saved, and in that case the
            // comment action does nothing.
            SharedPreferences prefs = mContext.getSharedPreferences("userInformation", Context.MODE_PRIVATE);
            String type = prefs.getString("type", "album");
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    // Favourite and gift run only for a logged-in user; favourite passes the song
                    // id, while gift passes the row index.
                    if (Global.isLogin(mContext)) {
                        Toast.makeText(mContext, "به علاقمندی ها اضافه شد" + songs.get(position).getName(), Toast.LENGTH_SHORT).show();
                        callBackListener.addToPlayList(songs.get(position).getId());
                    }
                    break;
                case R.id.action_gift:
                    if (Global.isLogin(mContext))
                        callBackListener.SendGift(position);
                    break;
                case R.id.action_comment:
                    // String.matches tests the whole string against a regular expression; this
                    // pattern has no special characters, so only the exact value singleSong
                    // passes.
                    if(type.matches("singleSong")){
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        intent.putExtra("type", "song");
                        intent.putExtra("id", songs.get(position).getId());
                        intent.putExtra("score", songs.get(position).getSongMetaData().getScore());
                        // The new-task flag lets startActivity succeed when the stored context is
                        // not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
            }
            // Returning true marks every click as handled, including items with no case here.
            return true;
        }
    }
}
