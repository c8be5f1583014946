/*
 * Shows a dialog with either a song's lyric, title and author picture, or a fixed rules text. The
 * constructor only stores the three strings, and onCreate sets the font and right-to-left layout,
 * inflates the layout, binds the views and fills them from those strings. The close button
 * dismisses the dialog.
 */
package com.example.mostafa.afarin.View.Lyric;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mostafa.afarin.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class LyricDialog extends Dialog {
    public Context context;
    Button close_lyric_dialog;
    TextView lyric_text_view, song_name_lyric;
    CircularImageView author_image_lyric;

    String text_lyric, song_name, author_image;

    /**
     * Values are only stored here and read later in onCreate, where the views first exist.
     */
    public LyricDialog(Context context, String text_lyric, String song_name, String author_image) {
        super(context);

        this.context = context;
        this.text_lyric = text_lyric;
        this.song_name = song_name;
        this.author_image = author_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This replaces the app-wide default Calligraphy font config each time the dialog is
        // created, not just for this dialog.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile_Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setContentView(R.layout.dialog_lyric);

        lyric_text_view = (TextView) this.findViewById(R.id.lyric_text_view);
        song_name_lyric = (TextView) this.findViewById(R.id.song_name_lyric);
        close_lyric_dialog = (Button) this.findViewById(R.id.close_lyric_dialog);
        author_image_lyric = (CircularImageView) this.findViewById(R.id.author_image_lyric);

        // "rulesDialog" as song name shows the rules text instead of a lyric
        if (song_name != null && song_name.matches("rulesDialog")) {
            // In rules mode the picture and title are hidden and any text_lyric passed in is
            // ignored.
            author_image_lyric.setVisibility(View.GONE);
            song_name_lyric.setVisibility(View.GONE);
            lyric_text_view.setText(R.string.rules_text);
        } else {
            // A null value leaves that view with whatever the layout gives it.
            if (text_lyric != null) {
                lyric_text_view.setText(text_lyric);
            }
            if (song_name != null) {
                song_name_lyric.setText(song_name);
            }

            if (author_image != null) {
                Glide.with(context).load(author_image).into(author_image_lyric);
            }
        }

        close_lyric_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LyricDialog.this.dismiss();
            }
        });
    }

}
