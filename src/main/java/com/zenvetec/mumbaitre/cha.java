package com.zenvetec.mumbaitre;

import android.app.Activity;
import android.os.Bundle;

/**
 * The chart screen of a market, titled with the market it received.
 */
public class cha extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("market"));
    }
}
