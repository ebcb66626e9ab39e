/*
 * Lets the user wipe saved videos. A switch selects the saved videos and recolours its label, and
 * the clear button destroys the saved-videos book only while the switch is on.
 */
package com.apps.lifesavi.itube.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.apps.R;
import com.apps.lifesavi.itube.constant.Constants;

import io.paperdb.Paper;

public class ManageSpaceActivity extends AppCompatActivity implements View.OnClickListener {

    private Switch switchSavedVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_space_activty);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Drawable up = ContextCompat.getDrawable(this, R.drawable.ic_back_arrow_blue);
        toolbar.setNavigationIcon(up);

        TextView textViewSavedVideo = findViewById(R.id.textview_saved_video);
        switchSavedVideo = findViewById(R.id.switch_saved_video);
        // The label turns colorYouRed while checked and white while unchecked.
        switchSavedVideo.setOnCheckedChangeListener((buttonView, isChecked) -> textViewSavedVideo.setTextColor(ContextCompat.getColor(getApplicationContext(), isChecked ? R.color.colorYouRed : R.color.colorWhite)));

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.button_cancel) {
            finish();

        } else if (v.getId() == R.id.button_clear){

            // Paper is initialised before the book is opened. With the switch off, clear does
            // nothing and the screen stays open; with it on, the book is destroyed, a toast
            // confirms and the activity closes.
            Paper.init(getApplicationContext());
            if (switchSavedVideo.isChecked()) {
                Paper.book(Constants.PaperDbConstants.PAPER_DB_CONSISTENT).destroy();
                Toast.makeText(this, "Videos Cleared", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
