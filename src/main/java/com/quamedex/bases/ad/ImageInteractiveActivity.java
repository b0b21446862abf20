package com.quamedex.bases.ad;

import android.app.Activity;

/**
 * Empty host for the full-screen ad image when no activity of the app is resumed; the image
 * dialog finishes it when dismissed.
 */
public class ImageInteractiveActivity extends Activity {
}
