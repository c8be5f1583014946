/*
 * Shows the user's playlists as rows, each with a fixed cover, the playlist name and, in edit
 * mode, tinted rename and delete icons. The type passed to the constructor picks the mode: 1 shows
 * the icons and wires them to renamePlayList and deletePlayList, and any other value removes them.
 * Tapping a row's right part reports selectPlayList with the row index in both modes. A popup
 * helper and its menu listener answer album-menu choices with toast messages only.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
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

import com.example.mostafa.afarin.Networking.GsonModel.PlayList.PlayList;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.GlobalViewUtils.PlayListCallBackListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.MyViewHolder> {

    Context context;
    List<PlayList> playlists;
    private PlayListCallBackListener playListCallBackListener;
    /**
     * Read on every bind, so a change takes effect only for rows bound after it.
     */
    public int type; //1 for edit play list, 0 for show play list (normal)

    public PlayListAdapter(Context context, List<PlayList> playlists, PlayListCallBackListener playListCallBackListener, int type) {
        this.context = context;
        this.playlists = playlists;
        this. playListCallBackListener = playListCallBackListener;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.play_list_row_recycler_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Every row gets the same bundled cover; the playlist data supplies only the name.
        holder.play_list_image.setImageResource(R.drawable.album1);

        holder.title_play_list.setText(playlists.get(position).getName());

        // Colors are looked up and applied on each bind; SRC_ATOP tints the icon pixels while
        // keeping their transparency.
        int rename_color = context.getResources().getColor(R.color.rename_blue);
        int delete_color = context.getResources().getColor(R.color.delete_red);

        holder.rename_play_list.setColorFilter(rename_color, PorterDuff.Mode.SRC_ATOP);
        holder.delete_play_list.setColorFilter(delete_color, PorterDuff.Mode.SRC_ATOP);

        // The selection tap is wired in both modes and carries the index captured at bind time.
        holder.right_part_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playListCallBackListener.selectPlayList(position);
            }
        });

        // Only the exact value 1 enables editing; 0 or any other number shows the plain list.
        if(type == 1){
            holder.rename_play_list.setVisibility(View.VISIBLE);
            holder.delete_play_list.setVisibility(View.VISIBLE);

            holder.rename_play_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playListCallBackListener.renamePlayList(position);
                }
            });
            holder.delete_play_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playListCallBackListener.deletePlayList(position);
                }
            });
        }
        else{
            // GONE rather than INVISIBLE, so the icons give up their space in the row.
            holder.rename_play_list.setVisibility(View.GONE);
            holder.delete_play_list.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry of the list passed to the constructor.
        return playlists.size();
    }

    /**
     * Caches the cover, title, edit icons and tap container once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public CircularImageView play_list_image;
        public TextView title_play_list;
        public ImageView triple_menu_play_list;
        public ImageView rename_play_list;
        public ImageView delete_play_list;
        public RelativeLayout right_part_container;

        public MyViewHolder(View itemView) {
            super(itemView);

            play_list_image = (CircularImageView) itemView.findViewById(R.id.play_list_image);
            rename_play_list = (ImageView)itemView.findViewById(R.id.rename_play_list);
            delete_play_list = (ImageView)itemView.findViewById(R.id.delete_play_list);
            title_play_list = (TextView) itemView.findViewById(R.id.play_list_title);
            right_part_container = (RelativeLayout) itemView.findViewById(R.id.right_part_row_container_play_list);
        }
    }

    /**
     * Builds a popup from the album menu, anchored on the given view; the chosen item is handled
     * without reference to any playlist.
     */
    private void showPopupMenu(View view, int flag) {
        // inflate menu
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_album, popup.getMenu());

        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    /**
     * Keeps no state: each menu choice shows a toast, and ids without a case fall to the default
     * toast.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    Toast.makeText(context, "به علاقمندی ها اضافه شد", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.action_gift:
                    Toast.makeText(context, "هدیه داده شد", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.action_share:
                    Toast.makeText(context, "به اشتراک گذاشته شد", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, "پیش فرض", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning true reports the click as consumed, so it is not passed on.
            return true;
        }
    }
}
