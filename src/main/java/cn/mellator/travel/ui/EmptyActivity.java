/*
 * Finishes itself as soon as it is created, so it never shows content of its own.
 */
package cn.mellator.travel.ui;

import android.app.Activity;
import android.os.Bundle;

public class EmptyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
