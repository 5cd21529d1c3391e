package com.zenvetec.mumbaitre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The play screen of a market: its name as the title, and the open and close times it received.
 */
public class ZENVETECGameStage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("gamename"));
        TextView times = new TextView(this);
        times.setText("Open ► " + intent.getStringExtra("opentime") + " | Close ► " + intent.getStringExtra("closetime"));
        setContentView(times);
    }
}
