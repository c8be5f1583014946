/*
 * Builds the rows of a list-style menu from two parallel arrays. Each position takes its title
 * from the string array and its icon resource from the int array at the same index, and every icon
 * is tinted white.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.mostafa.afarin.R;

public class popupMenuAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    private String[] list ;
    private int[] listIcon ;

    /**
     * The arrays are kept as given and read by index. listIcon must be at least as long as list,
     * because getCount uses only list's length.
     */
    public popupMenuAdapter(Context context, String[] list, int[] listIcon) {
        this.context = context;
        this.list = list;
        this.listIcon = listIcon;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int pos) {
        return list[pos];
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only refilled. A new row is inflated only when convertView
        // is null, with attachToRoot false so that the list adds the row itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.overflow_menu_row_item, parent, false);
        }
        ImageView overflow_menu_item_icon = (ImageView) convertView.findViewById(R.id.overflow_menu_item_icon);
        TextView overflow_menu_item_title = (TextView) convertView.findViewById(R.id.overflow_menu_item_title);
        overflow_menu_item_icon.setImageResource(listIcon[position]);
        overflow_menu_item_title.setText(list[position]);
        int color = context.getResources().getColor(R.color.white);
        overflow_menu_item_icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return convertView;
    }
}
