/*
 * Activity that shows a Tab5Fragment in its container.
 */
package com.velvidex.a.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvidex.a.R;
import com.velvidex.a.ui.fragment.Tab5Fragment;

/**
 * Hosts the "mine" tab.
 */
public class MainActivityA extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_a);
        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new Tab5Fragment())
                    .commit();
        }
    }
}
