/*
 * Gives the screen that started it a yes-or-no answer about leaving: each button returns RESULT_OK
 * with the extra "code", "11" for yes and "0" for no, then closes this screen.
 */
package com.fenveno.photoframe.fantasyphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Asks whether to leave the app. The home screen closes on the code "11".
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.txtYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer("11");
            }
        });
        findViewById(R.id.txtNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer("0");
            }
        });
    }

    /**
     * setResult has to run before finish, or the caller receives RESULT_CANCELED and no code.
     */
    private void answer(String code) {
        Intent data = new Intent();
        data.putExtra("code", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
