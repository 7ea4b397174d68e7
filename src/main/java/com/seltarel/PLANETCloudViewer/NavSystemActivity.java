/*
 * Shows a toolbar titled "System" with an up arrow and fills two text views with the e-mail and
 * alias held in the application-wide RestoreAllData object.
 */
package com.seltarel.PLANETCloudViewer;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the signed-in account: the e-mail used to log in and the account's name.
 */
public class NavSystemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_system);

        // The cast only works if RestoreAllData is this app's Application class; otherwise it
        // throws ClassCastException.
        RestoreAllData global = (RestoreAllData) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar_nav_system);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle("System");
        actionbar.setDisplayHomeAsUpEnabled(true);

        TextView account = findViewById(R.id.system_account);
        // Values are read once at creation; changes made while this screen is open are not shown.
        account.setText(global.getEmailAccount());
        TextView alias = findViewById(R.id.system_alias);
        alias.setText(global.getAliasAccount());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
