/*
 * Binds a list of received comments to comment_row items in a RecyclerView, showing each comment's
 * author name and body. The constructor stores the list as given, and getItemCount reads its size,
 * so the list must be non-null once the adapter is attached.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mostafa.afarin.Networking.GsonModel.Comment.commentRecieved;
import com.example.mostafa.afarin.R;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    Context context;
    List<commentRecieved> commentRecieveds;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes the same list whose size getItemCount reports.
        holder.comment_author.setText(commentRecieveds.get(position).getName());
        holder.comment_body.setText(commentRecieveds.get(position).getComment());
    }

    @Override
    public int getItemCount() {
        return commentRecieveds.size();
    }


    @SuppressWarnings("WeakerAccess")
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView comment_body;
        TextView comment_author;
        public MyViewHolder (View itemView) {
            super(itemView);
            comment_author = (TextView)itemView.findViewById(R.id.comment_author);
            comment_body = (TextView)itemView.findViewById(R.id.comment_body);
        }
    }

    public CommentAdapter(Context context,
                          List<commentRecieved> commentRecieveds) {
        this.context = context;
        this.commentRecieveds = commentRecieveds;
    }
}
