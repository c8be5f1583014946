/*
 * Shows the results of the first question of a Vote. Each choice gets a row with its title and a
 * PieView showing its share of voteCount. One extra trailing row shows the total number of
 * participants with the pie hidden. getItemCount adds one to the choice count for that row, and
 * onBindViewHolder tells the two kinds of row apart by comparing the position to that count.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import az.plainpie.PieView;
import az.plainpie.animation.PieAngleAnimation;

import com.example.mostafa.afarin.Networking.GsonModel.Voting.Vote;
import com.example.mostafa.afarin.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class VoteResultAdapter extends RecyclerView.Adapter<VoteResultAdapter.MyViewHolder> {

    Context context;
    Vote vote;

    public VoteResultAdapter(Context context, Vote vote) {
        this.context = context;
        this.vote = vote;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_result_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Positions below the choice count are choice rows. The single position equal to it is the
        // summary row.
        if (position < vote.getQtns().get(0).getChss().size()) {

            double choose = vote.getQtns().get(0).getChss().get(position).getStatistics();
            double total = vote.getVoteCount();

            // Share in percent as a double, for example 7 votes out of 20 gives 35.0.
            double percent = (choose / total) * 100;
            // The "#" pattern rounds to a whole number using the default HALF_EVEN mode, so 33.33
            // becomes "33" and 2.5 becomes "2". Locale.US keeps the digits ASCII so
            // Float.parseFloat can read the result.
            DecimalFormat df = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));


            holder.chooseTitle.setText(vote.getQtns().get(0).getChss().get(position).getTitle());
            // Set visible again because this holder may have been the summary row, where the pie
            // is GONE.
            holder.pieView.setVisibility(View.VISIBLE);

            holder.pieView.setPercentage(Float.parseFloat(df.format(percent)));
            // The angle animation restarts on every bind and runs for one second.
            PieAngleAnimation animation = new PieAngleAnimation(holder.pieView);
            animation.setDuration(1000); //This is the duration of the animation in millis
            holder.pieView.startAnimation(animation);


        } else {
            // Summary row: a fixed label followed by the total vote count, with no pie.
            holder.chooseTitle.setText("تعداد کل شرکت کنندگان : " + Integer.toString(vote.getVoteCount()));
            holder.pieView.setVisibility(View.GONE);

        }


    }


    @Override
    public int getItemCount() {
        return vote.getQtns().get(0).getChss().size() + 1;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView chooseTitle;
        public PieView pieView;


        public MyViewHolder(View itemView) {
            super(itemView);

            chooseTitle = (TextView) itemView.findViewById(R.id.chooseTitle);
            pieView = (PieView) itemView.findViewById(R.id.pieView);
        }
    }

}
