package com.lanrivex.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * The example host app's screen: one column that the SDK demos put their ad views into.
 */
public class ExampleActivity extends Activity {

    LinearLayout column;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        setContentView(column);
    }
}
