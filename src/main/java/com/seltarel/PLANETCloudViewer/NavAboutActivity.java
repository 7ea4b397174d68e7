/*
 * Shows a toolbar titled "About" with an up arrow and puts the build's version name into the
 * about_version text.
 */
package com.seltarel.PLANETCloudViewer;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the app's version.
 */
public class NavAboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_about);

        Toolbar toolbar = findViewById(R.id.toolbar_nav_about);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        // getSupportActionBar() is non-null here only because setSupportActionBar was just given
        // the toolbar.
        actionbar.setTitle("About");
        actionbar.setDisplayHomeAsUpEnabled(true);

        TextView version = findViewById(R.id.about_version);
        version.setText(BuildConfig.VERSION_NAME);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, going back to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
