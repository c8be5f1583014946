/*
 * Shows competition results in a dialog. onCreate builds a title-less, right-to-left layout with a
 * vertical list and a close button, then calls getMatchResult. That method asks the server
 * asynchronously for the results of competition id, or for the general results when id is -1. On a
 * 200 reply the returned strings feed a MatchResultAdapter and the title is set. Any other code, a
 * transport failure or an exception while building the call shows a short toast and leaves the
 * list empty. The callbacks read the views bound in onCreate, so getMatchResult needs
 * setContentView to have run first.
 */
package com.example.mostafa.afarin.View.Match;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mostafa.afarin.Adapter.MatchResultAdapter;
import com.example.mostafa.afarin.Networking.API.ApiClient;
import com.example.mostafa.afarin.Networking.API.ApiInterface;
import com.example.mostafa.afarin.Networking.GsonModel.Competition.CompetitionResult;
import com.example.mostafa.afarin.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MatchResultDialog extends Dialog {


    public Context context;
    /**
     * An id of -1 selects the unfiltered results request; any other value is sent as the
     * competition id.
     */
    public int id;
    /**
     * Written into the heading only after a successful load, so a failed request leaves the
     * layout's own heading text.
     */
    public String title;

    public MatchResultDialog(Context context, int id, String title) {
        super(context);
        this.context = context;
        this.id = id;
        this.title = title;
    }

    RecyclerView recyclerView;

    MatchResultAdapter mAdapter;

    /**
     * Holds the list from the last 200 response; it stays null until one arrives.
     */
    List<String> result;

    Button close_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Calligraphy's default font is process-wide configuration, so this call resets it for the
        // whole app each time the dialog is created.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        // setLayoutDirection exists only from API 17, so older devices keep the default
        // left-to-right layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.match_result_dialog);
        recyclerView = (RecyclerView) findViewById(R.id.match_result_recycler_view);
        match_result_dialog_title = (TextView) findViewById(R.id.match_result_dialog_title);
        close_dialog = (Button) findViewById(R.id.close_dialog);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // Runs last so the recycler view and title view are already bound when the asynchronous
        // callbacks touch them.
        getMatchResult();




    }


    TextView match_result_dialog_title;
    public void getMatchResult(){
        // Both branches are identical except for the request chosen: competitionResultByID(id) for
        // a real id, or competitionResult() for -1.
        if(id != -1){
            try {
                ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                Call<CompetitionResult> call = apiService.competitionResultByID(id);
                call.enqueue(new Callback<CompetitionResult>() {
                    @Override
                    public void onResponse(Call<CompetitionResult> call, Response<CompetitionResult> response) {
                        // Only exactly 200 counts as success; other 2xx codes such as 204 fall
                        // through to the no-data toast.
                        if(response.code() == 200){
                            result = response.body().getResult();

                            match_result_dialog_title.setText(title);
                            // A fresh adapter is built for every successful response and uses the
                            // constructor's context, not getContext().
                            mAdapter = new MatchResultAdapter(context,result);
                            recyclerView.setAdapter(mAdapter);
                        }else{
                            Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CompetitionResult> call, Throwable t) {
                        Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                });
            }catch (Exception e){
                // Catches only exceptions thrown while building the client or enqueuing; errors
                // inside the callbacks happen later, outside this try.
                Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
            }
        }else{
            try {
                ApiInterface apiService = ApiClient.getClient(getContext()).create(ApiInterface.class);
                // Same flow as the id branch, but without a competition filter.
                Call<CompetitionResult> call = apiService.competitionResult();
                call.enqueue(new Callback<CompetitionResult>() {
                    @Override
                    public void onResponse(Call<CompetitionResult> call, Response<CompetitionResult> response) {
                        if(response.code() == 200){
                            result = response.body().getResult();

                            match_result_dialog_title.setText(title);
                            mAdapter = new MatchResultAdapter(context,result);
                            recyclerView.setAdapter(mAdapter);
                        }else{
                            Toast.makeText(getContext(), "اطلاعاتی دریافت نشد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CompetitionResult> call, Throwable t) {
                        Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
                    }
                });
            }catch (Exception e){
                Toast.makeText(getContext(), "درخواست نامعتبر می باشد", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
