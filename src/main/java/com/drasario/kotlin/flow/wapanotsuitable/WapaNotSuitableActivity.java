/*
 * Screen with no logic of its own that only shows the activity_wapa_not_suitable layout.
 */
package com.drasario.kotlin.flow.wapanotsuitable;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drasario.R;

public final class WapaNotSuitableActivity extends AppCompatActivity {
    //#region Override methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call runs first so AppCompatActivity is set up before the layout is
        // inflated into it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wapa_not_suitable);
    }

    //#endregion
}
