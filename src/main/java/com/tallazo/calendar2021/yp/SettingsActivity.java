/*
 * Shows the build's version name and opens LicenseActivity when the licences row is tapped.
 */
package com.tallazo.calendar2021.yp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Info screen: the app's version name and a row that opens the open-source licences.
 */
public class SettingsActivity extends AppCompatActivity {

    TextView txt_version, txt_licences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        txt_version = findViewById(R.id.txt_version);
        // The label is the fixed word followed by the build's version name; for version name 1.2
        // it reads "Version 1.2".
        txt_version.setText("Version " + BuildConfig.VERSION_NAME);

        txt_licences = findViewById(R.id.txt_licences);
        txt_licences.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, LicenseActivity.class));
            }
        });
    }
}
