/*
 * Shows each string of a competition result list in its own match_result_row, with one TextView
 * per row and no click handling.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mostafa.afarin.R;

import java.util.List;

/**
 * One text row per result line of a competition.
 */
public class MatchResultAdapter extends RecyclerView.Adapter<MatchResultAdapter.MyViewHolder> {

    Context context;
    List<String> result;

    public MatchResultAdapter(Context context, List<String> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_result_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so a null list never reaches this
        // line.
        holder.match_result_text.setText(result.get(position));
    }

    @Override
    public int getItemCount() {
        // The result list is null when the reply has no "result" key; that shows no rows.
        return result == null ? 0 : result.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView match_result_text;

        public MyViewHolder(View itemView) {
            super(itemView);
            match_result_text = (TextView) itemView.findViewById(R.id.match_result_text);
        }
    }
}
