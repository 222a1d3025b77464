/*
 * Launch screen that initializes the cutout singleton with itself, then after 100 ms on its own
 * thread's looper opens the UnityBridge activity.
 */
package com.sdk.zhouyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class MainActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("MainActivity onCreate ");
        CutoutUtils.getInstance().init(this);
        joinGame();
    }
    private void joinGame()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, UnityBridge.class);

                System.out.println("startActivity startActivity ");
                startActivity(intent);
                // Finishing right after starting keeps this screen out of the back stack.
                finish();
            }
        },100);
    }

}
