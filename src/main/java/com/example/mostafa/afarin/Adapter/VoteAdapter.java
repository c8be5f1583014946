/*
 * Lists the choices of one Question as rows with a title and a RadioButton. checkedPosition
 * remembers the checked choice, so a recycled row shows that choice's state when rebound. Every
 * check change is sent through selectedChoose(position, checked). A row tap toggles the button,
 * which fires the change listener as well as the tap handler's own call.
 */
package com.example.mostafa.afarin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.mostafa.afarin.Networking.GsonModel.Voting.Question;
import com.example.mostafa.afarin.R;
import com.example.mostafa.afarin.View.GlobalViewUtils.VoteCallbackListener;

public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.MyViewHolder> {

    Context context;
    Question question;
    private VoteCallbackListener voteCallbackListener;
    // The checked choice, so that a recycled row shows its own choice's state.
    private int checkedPosition = -1;

    public VoteAdapter(Context context, Question question, VoteCallbackListener voteCallbackListener) {
        this.context = context;
        this.question = question;
        this.voteCallbackListener = voteCallbackListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.vote_message_row.setText(question.getChss().get(position).getTitle());
        // The old listener is detached first. Otherwise setChecked on a recycled row would fire
        // the previous binding's listener with that row's old position and report a change the
        // user never made.
        holder.vote_check_box.setOnCheckedChangeListener(null);
        holder.vote_check_box.setChecked(position == checkedPosition);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked also triggers the change listener, so one tap reports twice. Tapping
                // unchecked row 2 sets checkedPosition to 2 and reports (2, true) from the
                // listener, then reports (2, true) again here.
                if (holder.vote_check_box.isChecked()) {
                    holder.vote_check_box.setChecked(false);
                    voteCallbackListener.selectedChoose(position, false);
                } else {
                    holder.vote_check_box.setChecked(true);
                    voteCallbackListener.selectedChoose(position, true);
                }
            }
        });


        holder.vote_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only one index is kept. Checking row 4 after row 2 sets checkedPosition to
                    // 4, and row 2 shows unchecked the next time it is bound.
                    checkedPosition = position;
                } else if (checkedPosition == position) {
                    // The index is cleared only if this row is the stored one, so unchecking
                    // another row leaves the current choice intact.
                    checkedPosition = -1;
                }
                voteCallbackListener.selectedChoose(position, isChecked);

            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per choice of the question.
        return question.getChss().size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView vote_message_row;

        RadioButton vote_check_box;

        public MyViewHolder(View itemView) {
            super(itemView);
            vote_message_row = (TextView) itemView.findViewById(R.id.vote_message_row);
            vote_check_box = (RadioButton) itemView.findViewById(R.id.vote_check_box);

        }
    }
}
