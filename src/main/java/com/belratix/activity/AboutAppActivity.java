/*
 * Shows a static app-introduction screen from its layout, sets the centre title text and hides the
 * top-left back container; it attaches no listeners.
 */
package com.belratix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutAppActivity extends Activity{

    private TextView title;
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_app_activity);
        title= (TextView) findViewById(R.id.center_title);
        back=(LinearLayout)findViewById(R.id.top_back_left_email);
        back.setVisibility(View.GONE);
        title.setText("软件介绍");
    }
}
