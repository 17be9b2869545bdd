/*
 * Displays the HTML text of an InformationObject passed in the launching intent under the key
 * "message", under a fixed title, with an up arrow that closes the screen.
 */
package com.selvavel.michal_pc.kalkulatorpodrysubowej;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class InformationActivity extends AppCompatActivity {
    TextView textView;
    InformationObject informationObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Informacje");
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // A missing extra gives null here; an extra of another Serializable type throws
        // ClassCastException.
        informationObject = (InformationObject) intent.getSerializableExtra("message");

        if (informationObject == null) {
            Log.i("kuwa", "fsafas");
        }

        textView = findViewById(R.id.simpleTextView);
        // From API 24 the one-argument Html.fromHtml is deprecated, so newer devices pass
        // FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(informationObject.message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(informationObject.message));
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow reports android.R.id.home, and finishing returns to the
            // previous screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
