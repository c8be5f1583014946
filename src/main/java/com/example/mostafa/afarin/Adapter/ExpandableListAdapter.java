/*
 * Feeds an ExpandableListView of balance sheet entries, with one group per BalanceSheet and
 * exactly one child under each group. The group row shows the entry's description and final price.
 * Expanding it shows the rental start and end dates, the billing date and time, and the retrieval
 * number. Every view method indexes the shared balanceSheets list by groupPosition, so
 * childPosition never selects data.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.mostafa.afarin.Networking.GsonModel.BalanceSheet.BalanceSheet;
import com.example.mostafa.afarin.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter class for ExpandableListView implementation
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    List<BalanceSheet> balanceSheets;
    private Context _context;

    public ExpandableListAdapter(Context context, List<BalanceSheet> balanceSheets) {
        this._context = context;
        this.balanceSheets = balanceSheets;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each group has one child: its own sheet's description.
        return balanceSheets.get(groupPosition).getDescription();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false; they change if the
        // list is reordered.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses convertView when the list recycles one; otherwise inflates a new row without
        // attaching it to a parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_transaction_row, null);
        }

        // The views are looked up on every call because recycled rows carry no cached holder.
        TextView transaction_expire_date = (TextView) convertView.findViewById(R.id.transaction_expire_date);
        TextView transaction_start_date = (TextView) convertView.findViewById(R.id.transaction_start_date);
        TextView transaction_buy_date = (TextView) convertView.findViewById(R.id.transaction_buy_date);
        TextView transaction_time = (TextView) convertView.findViewById(R.id.transaction_time);
        TextView transaction_retrieval_no = (TextView) convertView.findViewById(R.id.transaction_retrieval_no);
        // Uses the default locale and time zone, giving a four-digit year and two-digit month and
        // day separated by slashes; a new formatter is built on each call.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        transaction_expire_date.setText(df.format(balanceSheets.get(groupPosition).getRentalPeriodEndDate()));
        transaction_start_date.setText(df.format(balanceSheets.get(groupPosition).getRentalPeriodStartDate()));
        transaction_buy_date.setText(df.format(balanceSheets.get(groupPosition).getBillingOperationDate()));
        // The billing time is shown as the string the model returns, with no formatting.
        transaction_time.setText(balanceSheets.get(groupPosition).getBillingOperationTime());
        transaction_retrieval_no.setText(Long.toString(balanceSheets.get(groupPosition).getRetrievalNo()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one, matching getChild and getChildView, which ignore childPosition.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return balanceSheets.get(groupPosition).getDescription();
    }

    @Override
    public int getGroupCount() {
        return balanceSheets.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.parent_transaction_row, null);
        }
        TextView transaction_title = (TextView) convertView.findViewById(R.id.transaction_title);
        TextView transaction_price = (TextView) convertView.findViewById(R.id.transaction_price);
        transaction_title.setText(balanceSheets.get(groupPosition).getDescription());
        // The final price is shown as a bare integer without a currency label.
        transaction_price.setText(Integer.toString(balanceSheets.get(groupPosition).getFinalPrice()));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable so that child click listeners on the ExpandableListView
        // can fire.
        return true;
    }
}
