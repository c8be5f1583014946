/*
 * Shows a list of radios as cards in a RecyclerView, each with a Glide-loaded cover, a name, and a
 * price or free label chosen from the radio's metadata. Only the radios list is read when counting
 * and binding items. Tapping the cover passes the item's position to the CallBackListener. The
 * overflow icon opens a three-entry popup that sends a gift through the same listener, shares a
 * link, or opens CommentActivity. The context passed in is used for Glide, the popup, toasts and
 * starting activities, so it must stay usable while the list is on screen.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.Utils.Global;
import com.example.mostafa.afarin.View.CommentActivity;
import com.example.mostafa.afarin.View.GlobalViewUtils.CallBackListener;

import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.MyViewHolder> {

    String TAG = "AlbumsAdapter";
    private Context mContext;
    private List<com.example.mostafa.afarin.Model.Album> albumList;
    private List<Album> albums;
    private List<Radio> radios;
    private CallBackListener callBackListener;
    /**
     * Caches the views of one radio_card layout, so rebinding a recycled card reuses them instead
     * of searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView title, count;
        public ImageView thumbnail, overflow;

        public TextView radio_cover_price_text_view, radio_cover_discount_text_view;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_radio_card);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail_radio_card);
            overflow = (ImageView) view.findViewById(R.id.overflow_radio_card);

            radio_cover_price_text_view = (TextView)view.findViewById(R.id.radio_cover_price_text_view);
            radio_cover_discount_text_view = (TextView)view.findViewById(R.id.radio_cover_discount_text_view);
        }
    }


    /**
     * The lists are kept as given and read at each bind, so later changes to radios appear only
     * after the adapter is notified; radios may be null, and getItemCount then reports zero.
     */
    public RadioAdapter(Context mContext, List<com.example.mostafa.afarin.Model.Album> albumList, List<Radio> radios, CallBackListener callBackListener) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.radios = radios;
        this.callBackListener = callBackListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself, while passing the
        // parent still lets the layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every bind starts the card at scale zero and grows it to full size over 500 ms, so
        // recycled cards replay the pop-in as they scroll into view.
        holder.itemView.setScaleX(0);
        holder.itemView.setScaleY(0);
        holder.itemView.animate().scaleY(1).scaleX(1).setDuration(500).start();

        holder.title.setText(radios.get(position).getName());
        Glide.with(mContext).load(radios.get(position).getRadioMetaData().getRealCoverArtPath()).into(holder.thumbnail);

        // overflow clicks
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 is the only mode showPopupMenu acts on, and the position fixed at this
                // bind tells the popup which radio to use.
                showPopupMenu(holder.overflow, 0, position);
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the adapter position, which is the index into radios, not
                // a radio id.
                callBackListener.songSelected(position);
            }
        });

        // Ownership 0 shows a discounted price, 3 shows the free label, and any other value hides
        // both labels; each branch sets both views' visibility because a recycled holder would
        // otherwise keep the previous item's labels.
        if (radios.get(position).getRadioMetaData().getOwnedByUser() == 0){

            int price = radios.get(position).getRadioMetaData().getPrice();
            int discount = radios.get(position).getRadioMetaData().getDiscount();
            // Integer arithmetic: price 10000 with discount 25 gives 10000 - 250000/100 = 7500,
            // and price 999 with discount 10 gives 999 - 99 = 900 because the division truncates.
            price = price - (price*discount/100);
            holder.radio_cover_price_text_view.setVisibility(View.VISIBLE);
            holder.radio_cover_price_text_view.setText(Integer.toString(price)+" تومان");
            // A zero discount hides the discount label, leaving only the price.
            if (radios.get(position).getRadioMetaData().getDiscount() != 0) {
                holder.radio_cover_discount_text_view.setVisibility(View.VISIBLE);
                holder.radio_cover_discount_text_view.setText(Integer.toString(radios.get(position).getRadioMetaData().getDiscount()) + "٪ تخفیف");
            }
            else
                holder.radio_cover_discount_text_view.setVisibility(View.GONE);
        }
        else if (radios.get(position).getRadioMetaData().getOwnedByUser() == 3)
        {
            holder.radio_cover_price_text_view.setVisibility(View.VISIBLE);
            holder.radio_cover_price_text_view.setText("رایگان");
            holder.radio_cover_discount_text_view.setVisibility(View.GONE);
        }else {
            holder.radio_cover_price_text_view.setVisibility(View.GONE);
            holder.radio_cover_discount_text_view.setVisibility(View.GONE);
        }
    }

    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showPopupMenu(View view, final int mode, final int position) {
        // For any mode other than 0 nothing is shown.
        if (mode == 0) {
            final ListPopupWindow popup = new ListPopupWindow(mContext);
            // anchor the ListPopupWindow to a view (eg. a button)
            popup.setAnchorView(view);
            // Labels and icons are matched by index, and that same index is what onItemClick
            // switches on: 0 is gift, 1 is share, and any other index opens comments.
            String[] list = {"هدیه", "اشتراک", "نظرات"};
            final ListAdapter adapter = new popupMenuAdapter(mContext, list, new int[]{R.mipmap.ic_action_gift, R.mipmap.ic_action_share, R.mipmap.ic_action_comment});
            // set list adapter or array adapter etc.
            popup.setAdapter(adapter);
            // set the width of the list popup
            popup.setContentWidth(Global.dpToPix(mContext, 110));
            popup.setHeight(ListPopupWindow.WRAP_CONTENT);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    switch (i) {
                        case 0:
                            // The gift callback fires only when Global.isLogin returns true;
                            // otherwise the tap just closes the popup.
                            if(Global.isLogin(mContext)) {
                                callBackListener.SendGift(position);
                            }
                            break;
                        case 1:
                            // A radio with isVip 1 cannot be shared and gets a toast instead of
                            // the share chooser.
                            if (radios.get(position).getIsVip() == 1){
                                Toast.makeText(mContext,"محتوای مورد نظر قابل اشتراک گذاری نیست",Toast.LENGTH_SHORT).show();
                            }else {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // FLAG_ACTIVITY_NEW_TASK on both the intent and the chooser lets
                                // startActivity work when mContext is not an Activity.
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The shared text is a fixed web address followed by the radio's
                                // numeric id.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://player-share.example/share/radio/" + Integer.toString(radios.get(position).getId()));
                                sendIntent.setType("text/plain");
                                mContext.startActivity(Intent.createChooser(sendIntent, "اشتراک از طریق").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            break;
                        default:
                            // The comments screen receives type "radio", the radio's id and its
                            // score as extras.
                            Intent intent = new Intent(mContext, CommentActivity.class);
                            intent.putExtra("type", "radio");
                            intent.putExtra("id", radios.get(position).getId());
                            intent.putExtra("score", radios.get(position).getRadioMetaData().getScore());
                            mContext.startActivity(intent);
                            break;
                    }
                    // Dismissal runs after every branch, including a gift tap made while logged
                    // out.
                    popup.dismiss();
                }
            });
            // show the list popup
            popup.show();
        }
    }

    @Override
    public int getItemCount() {
        // A null radios list reports zero items, so onBindViewHolder is never called on it.
        return radios != null ? radios.size() : 0;
    }

}
