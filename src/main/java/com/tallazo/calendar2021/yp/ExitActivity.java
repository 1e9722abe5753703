/*
 * Asks the user to confirm leaving the app. Yes, or the back key, finishes every activity in the
 * task. No sets eu_consent_Helper.is_ad_closed and returns to HomeActivity.
 */
package com.tallazo.calendar2021.yp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tallazo.calendar2021.yp.activity.HomeActivity;

public class ExitActivity extends AppCompatActivity {

    RelativeLayout  rel_exit_yes, rel_exit_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        // A failure while inflating the layout or finding the buttons is printed, which leaves the
        // screen without click listeners.
        try {
            setContentView(R.layout.activity_exit);

            rel_exit_yes = findViewById(R.id.app_exit_btn_yes);
            rel_exit_no = findViewById(R.id.app_exit_btn_no);

            rel_exit_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExitApp();
                }
            });

            rel_exit_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void StartScreen() {
        // The flag is set before HomeActivity starts. finish then takes this screen off the stack,
        // so back from home does not return here.
        eu_consent_Helper.is_ad_closed = true;
        Intent intent = new Intent(ExitActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes only this activity; ExitApp then finishes the rest of the
        // task as well.
        super.onBackPressed();
        ExitApp();
    }

    protected void ExitApp() {
        finishAffinity();
    }

}
