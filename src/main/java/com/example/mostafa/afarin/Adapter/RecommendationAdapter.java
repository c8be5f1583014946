/*
 * Shows one combined RecyclerView of recommended items drawn from five lists laid back to back:
 * albums, podcasts, radios, songs, then videos. On every bind the adapter position is mapped to a
 * list and an index by subtracting the sizes of the lists before it. From that item's metadata the
 * bind reads a type-prefixed title, a cover path, a price, a discount and an ownership code. The
 * thumbnail click repeats the same mapping and reports the index within its list, plus a type
 * code, to the RecomCallBackListener. All five lists must be non-null and must not change size
 * without notifying the adapter, because the count and the mapping both read their sizes on each
 * call.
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
import com.example.mostafa.afarin.View.GlobalViewUtils.RecomCallBackListener;

import java.util.List;

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.MyViewHolder> {

    private RecomCallBackListener recomCallBackListener;
    private Context mContext;
    private List<Album> albums;
    private List<Album> podcasts;
    private List<Radio> radios;
    private List<Song> songs;
    private List<Video> videos;

    /**
     * Caches the views of one album_card layout; the same holder type serves all five content
     * types.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail, overflow;
        public TextView cover_price_text_view, cover_discount_text_view;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            overflow = (ImageView) view.findViewById(R.id.overflow);
            cover_price_text_view = (TextView)view.findViewById(R.id.cover_price_text_view);
            cover_discount_text_view = (TextView)view.findViewById(R.id.cover_discount_text_view);
        }
    }

    /**
     * The five lists are stored as given and read at every bind, click and count, so their order
     * here fixes the order in which items appear.
     */
    public RecommendationAdapter(Context mContext, List<Album> albums, List<Album> podcasts, List<Radio> radios, List<Song> songs, List<Video> videos, RecomCallBackListener recomCallBackListener) {
        this.mContext = mContext;
        this.albums = albums;
        this.recomCallBackListener = recomCallBackListener;
        this.podcasts = podcasts;
        this.radios = radios;
        this.songs = songs;
        this.videos = videos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every content type is inflated from album_card, so a single view type serves all
        // positions.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Replays a 500 ms grow-from-zero animation on every bind, including rebinds of recycled
        // cards.
        holder.itemView.setScaleX(0);
        holder.itemView.setScaleY(0);
        holder.itemView.animate().scaleY(1).scaleX(1).setDuration(500).start();
        // The overflow icon is always hidden, so the thumbnail tap is the only action these cards
        // offer.
        holder.overflow.setVisibility(View.GONE);

        // If no branch below matches, these defaults remain, and ownership 0 then shows a price of
        // 0 with no discount label.
        String title = "";
        String path = "";
        int price = 0;
        int ownedByUser = 0;
        int discount = 0;

        // With 2 albums, 3 podcasts and 1 radio, position 5 fails the first two checks (5 < 2 and
        // 5 < 5) and lands in radios at index 5 - 2 - 3 = 0.
        if (position < albums.size()) {
            // Each branch prefixes the title with a label for its content type and applies the
            // same truncating discount formula as the others.
            title = "مداحی : " + albums.get(position).getName();
            path = albums.get(position).getMetadata().getRealCoverArtPath();
            price = albums.get(position).getMetadata().getPrice();
            ownedByUser = albums.get(position).getMetadata().getOwnedByUser();
            discount = albums.get(position).getMetadata().getDiscount();
            // Price 20000 with discount 15 gives 20000 - 300000/100 = 17000.
            price = price - (price*discount/100);
        } else if (position < (albums.size() + podcasts.size())) {
            title = "سخنرانی : " + podcasts.get(position - albums.size()).getName();
            path = podcasts.get(position - albums.size()).getMetadata().getRealCoverArtPath();
            price = podcasts.get(position - albums.size()).getMetadata().getPrice();
            ownedByUser = podcasts.get(position - albums.size()).getMetadata().getOwnedByUser();
            discount = podcasts.get(position - albums.size()).getMetadata().getDiscount();
            price = price - (price*discount/100);
        } else if (position < (albums.size() + podcasts.size() + radios.size())) {
            title = "رادیو : " + radios.get(position - albums.size() - podcasts.size()).getName();
            // Radios read their fields through getRadioMetaData, songs through getSongMetaData and
            // videos through getMetaData, while albums and podcasts use getMetadata.
            path = radios.get(position - albums.size() - podcasts.size()).getRadioMetaData().getRealCoverArtPath();
            price = radios.get(position - albums.size() - podcasts.size()).getRadioMetaData().getPrice();
            ownedByUser = radios.get(position - albums.size() - podcasts.size()).getRadioMetaData().getOwnedByUser();
            discount = radios.get(position - albums.size() - podcasts.size()).getRadioMetaData().getDiscount();
            price = price - (price*discount/100);
        } else if (position < (albums.size() + podcasts.size() + radios.size() + songs.size())) {
            title = "نوا : " + songs.get(position - albums.size() - podcasts.size() - radios.size()).getName();
            path = songs.get(position - albums.size() - podcasts.size() - radios.size()).getSongMetaData().getRealCoverArtPath();
            price = songs.get(position - albums.size() - podcasts.size() - radios.size()).getSongMetaData().getPrice();
            ownedByUser = songs.get(position - albums.size() - podcasts.size() - radios.size()).getSongMetaData().getOwnedByUser();
            discount = songs.get(position - albums.size() - podcasts.size() - radios.size()).getSongMetaData().getDiscount();
            price = price - (price*discount/100);
        }else if (position < (albums.size() + podcasts.size() + radios.size() + songs.size() + videos.size())) {
            title = "ویدئو : " + videos.get(position - albums.size() - podcasts.size() - radios.size()- songs.size()).getName();
            path = videos.get(position - albums.size() - podcasts.size() - radios.size()- songs.size()).getMetaData().getRealCoverArthPath();
            price = videos.get(position - albums.size() - podcasts.size() - radios.size()- songs.size()).getMetaData().getPrice();
            ownedByUser = videos.get(position - albums.size() - podcasts.size() - radios.size()- songs.size()).getMetaData().getOwnedByUser();
            discount = videos.get(position - albums.size() - podcasts.size() - radios.size()- songs.size()).getMetaData().getDiscount();
            price = price - (price*discount/100);
        }
        // Glide replaces the recycled thumbnail with the cover for the path picked above.
        Glide.with(mContext).load(path).into(holder.thumbnail);
        holder.title.setText(title);
        // Ownership 0 shows the discounted price, 3 shows the free label, and any other value
        // hides both labels; every branch sets both views because holders are recycled.
        if(ownedByUser == 0){

            holder.cover_price_text_view.setVisibility(View.VISIBLE);
            holder.cover_price_text_view.setText(Integer.toString(price)+" تومان");
            // The discount label shows the raw percentage, not the amount taken off the price.
            if (discount != 0) {
                holder.cover_discount_text_view.setVisibility(View.VISIBLE);
                holder.cover_discount_text_view.setText(Integer.toString(discount) + "٪ تخفیف");
            }
            else
                holder.cover_discount_text_view.setVisibility(View.GONE);
        }
        else if (ownedByUser == 3)
        {
            holder.cover_price_text_view.setVisibility(View.VISIBLE);
            holder.cover_price_text_view.setText("رایگان");
            holder.cover_discount_text_view.setVisibility(View.GONE);
        }else {
            holder.cover_price_text_view.setVisibility(View.GONE);
            holder.cover_discount_text_view.setVisibility(View.GONE);
        }

        // content type: 0 albums, 1 podcasts, 2 radios, 3 songs, 4 videos
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run again at click time against the current list sizes: with sizes 2,
                // 3 and 1 for the first three lists, position 5 reports index 0 with type 2.
                if (position < albums.size())
                    recomCallBackListener.selectedContent(position, 0);
                else if (position < albums.size() + podcasts.size())
                    recomCallBackListener.selectedContent(position - albums.size(), 1);
                else if (position < albums.size() + podcasts.size() + radios.size())
                    recomCallBackListener.selectedContent(position - albums.size()- podcasts.size(), 2);
                else if (position < albums.size() + podcasts.size() + radios.size()+ songs.size())
                    recomCallBackListener.selectedContent(position - albums.size()- podcasts.size()- radios.size(), 3);
                else if (position < albums.size() + podcasts.size() + radios.size()+ songs.size()+ videos.size())
                    recomCallBackListener.selectedContent(position - albums.size()- podcasts.size()- radios.size()-songs.size() , 4);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the sum of all five sizes, so a null list here throws NullPointerException;
        // the constructor must therefore receive non-null lists.
        return albums.size() + podcasts.size() + radios.size() + songs.size() + videos.size();
    }

}
