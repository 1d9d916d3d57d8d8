/*
 * Inflates the main layout, then reports each creation to AppRater as a launch, which may show the
 * rating dialog.
 */
package com.taldenor.popup;

import android.app.Activity;
import android.os.Bundle;

public class PopupLibraryActivity extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		AppRater.app_launched(this, "com.example.ovulation");
    }
}
