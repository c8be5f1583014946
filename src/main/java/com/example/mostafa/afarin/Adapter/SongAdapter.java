/*
 * Binds a list of Song objects to music_row_recycler_view rows: each row shows the name, artist,
 * cover art, a price block chosen by the song's ownedByUser code, and up to ten popularity cells
 * lit from favoriteScore. Touches go to the CallBackListener given at construction. Tapping
 * rightPart calls songSelected, the buy label calls buySelectedMusic, and the three-dot icon opens
 * a popup whose gift item calls SendGift and whose comment item starts CommentActivity for the
 * song's album. Every callback names the song only by its adapter position, so the listener must
 * resolve that index against the same list this adapter holds.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.CommentActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.MyViewHolder> {

    /**
     * Backing list. Every position handed to the listener or the popup indexes into it, and
     * getItemCount reads its size.
     */
    private List<Song> songs;
    private Context mContext;

    private CallBackListener callBackListener;

    public List<Song> getSongs() {
        return songs;
    }

    /**
     * Only swaps the reference and does not notify RecyclerView, so the caller has to trigger a
     * refresh for rows to show the new list.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * The context is reused for Glide loads, the popup menu, login checks and starting
     * CommentActivity.
     */
    public SongAdapter(Context mContext, List<Song> songs, CallBackListener callBackListener) {
        this.mContext = mContext;
        this.songs = songs;
        this.callBackListener = callBackListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the row's layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.music_row_recycler_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Runs on every bind, so rows reused while scrolling also grow from zero to full size over
        // 500 ms.
        holder.itemView.setScaleX(0);
        holder.itemView.setScaleY(0);
        holder.itemView.animate().scaleY(1).scaleX(1).setDuration(500).start();


        holder.title.setText(songs.get(position).getName());
        holder.authorName.setText(songs.get(position).getArtist().getName());

            /**
             * show price and discount information for each album.
             */
        if (songs.get(position).getSongMetaData().getOwnedByUser() == 0) {
            // The discount is an integer percentage and the division truncates. For price 20000
            // and discount 15: 20000*15 = 300000, /100 = 3000, shown price 17000. For price 999
            // and discount 10: 9990/100 = 99, shown price 900.
            int price = songs.get(position).getSongMetaData().getPrice();
            int discount = songs.get(position).getSongMetaData().getDiscount();
            price = price - (price * discount) / 100;

            // Each branch sets the visibility of the views it shows and hides the rest, because a
            // recycled row may still carry the previous song's state. Code 0 shows the buy label,
            // code 3 shows a fixed price text with no buy label, and any other code hides the
            // whole block.
            holder.buy.setVisibility(View.VISIBLE);

            holder.price.setVisibility(View.VISIBLE);
            holder.priceImage.setVisibility(View.VISIBLE);
            holder.price.setText(Integer.toString(price) + " تومان");


            /**
             * check if album is discounted ot not.
             */
            if (songs.get(position).getSongMetaData().getDiscount() != 0) {

                holder.discount.setVisibility(View.VISIBLE);
                holder.discountImage.setVisibility(View.VISIBLE);
                // Shows the raw discount percentage, not the amount saved.
                holder.discount.setText(Integer.toString(songs.get(position).getSongMetaData().getDiscount()) + " تخفیف");

            } else {

                holder.discount.setVisibility(View.INVISIBLE);
                holder.discountImage.setVisibility(View.INVISIBLE);

            }


        } else if (songs.get(position).getSongMetaData().getOwnedByUser() == 3) {
            holder.price.setVisibility(View.VISIBLE);
            holder.priceImage.setVisibility(View.VISIBLE);
            holder.buy.setVisibility(View.INVISIBLE);
            holder.discount.setVisibility(View.INVISIBLE);
            holder.discountImage.setVisibility(View.INVISIBLE);
            holder.price.setText("رایگان");
        } else {
            holder.buy.setVisibility(View.INVISIBLE);
            holder.price.setVisibility(View.INVISIBLE);
            holder.discount.setVisibility(View.INVISIBLE);
            holder.discountImage.setVisibility(View.INVISIBLE);
            holder.priceImage.setVisibility(View.INVISIBLE);
        }


        // Glide loads the cover asynchronously into the circular image, scoped to mContext.
        Glide.with(mContext)
                .load(songs.get(position).getSongMetaData().getRealCoverArtPath())
                .into(holder.image);


        // A favoriteScore of n lights pop1 to popn; all cells are turned off first for recycled rows.
        for (View cell : new View[]{holder.pop1, holder.pop2, holder.pop3, holder.pop4, holder.pop5, holder.pop6, holder.pop7, holder.pop8, holder.pop9, holder.pop10})
            cell.setBackgroundResource(R.color.popularity_off);
        // Runs favoriteScore times and lights cell i+1 on each pass, so a score of 3 lights pop1,
        // pop2 and pop3. A score of zero or less lights none, and values above 10 fall through the
        // switch, so they light the same ten cells as 10.
        for (int i = 0; i < songs.get(position).getSongMetaData().getFavoriteScore(); i++) {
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
        }


        /**
         * click listener for the mainPart of the album to play that.
         */
        holder.rightPart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                callBackListener.songSelected(position);
            }
        });


        /**
         * click listener for the trip dot to show options.
         */
        holder.triple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the three-dot icon, and the bound position is carried
                // into the menu listener.
                showPopupMenu(holder.triple, 0, position);
            }
        });


        /**
         * click listener for buy button to buy the album.
         */
        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback fires only if the stored, undiscounted price is non-zero and
                // Global.isLogin reports a logged-in user. Otherwise the tap does nothing.
                if (songs.get(position).getSongMetaData().getPrice() != 0 && Global.isLogin(mContext)) {
                    callBackListener.buySelectedMusic(position);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showPopupMenu(View view, int flag, int position) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        // cover_menu supplies the items, and a new listener holding this row's position is
        // attached for each popup shown.
        inflater.inflate(R.menu.cover_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(position));
        popup.show();

    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * Position of the row that opened the popup, so the item handlers act on that song.
         */
        int position;

        public MyMenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Gift is forwarded only when logged in. Comment opens CommentActivity with type
            // "album", the song's album id and its score. Returning true for every id, unknown
            // ones included, marks the click as consumed.
            switch (menuItem.getItemId()) {
                case R.id.cover_gift:
                    if (Global.isLogin(mContext)) {
                        callBackListener.SendGift(position);
                    }
                    break;
                case R.id.cover_comment:
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("type", "album");
                    intent.putExtra("id", songs.get(position).getAlbumId());
                    intent.putExtra("score", songs.get(position).getSongMetaData().getScore());
                    mContext.startActivity(intent);
                    break;
                default:
            }
            return true;
        }
    }

    /**
     * Looks up every child view once per inflated row, so binding does no findViewById calls. pop1
     * to pop10 are the popularity cells, in order.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, price, buy, discount;
        ImageView discountImage, priceImage, triple;

        CircularImageView image;

        TextView authorName;

        RelativeLayout pop1, pop2, pop3, pop4, pop5, pop6, pop7, pop8, pop9, pop10;

        RelativeLayout rightPart;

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


            discountImage = (ImageView) view.findViewById(R.id.discountImage);
            priceImage = (ImageView) view.findViewById(R.id.priceImage);
            authorName = (TextView) view.findViewById(R.id.authorName);
            image = (CircularImageView) view.findViewById(R.id.image);
            discount = (TextView) view.findViewById(R.id.discount);
            triple = (ImageView) view.findViewById(R.id.triple);
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
            buy = (TextView) view.findViewById(R.id.buy);

        }
    }

}
