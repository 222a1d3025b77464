/*
 * Activity that on creation only shows the channel_main layout, taken from another package's R
 * class.
 */
package com.example.channelmerge;

import android.app.Activity;
import android.os.Bundle;

public class ChannelMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.yymxj.xinxinbv.R.layout.channel_main);
    }
}
