// Stand-in for the data-binding mapper of BaseRecyclerViewAdapterHelper, whose AAR ships none (the androidx data-binding runtime is not served).
package com.chad.library;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.c_2;
import androidx.databinding.d_2;

/** The adapter library has no layouts. */
public class DataBinderMapperImpl extends c_2 {
    @Override
    public ViewDataBinding b(d_2 component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding c(d_2 component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int d(String tag) {
        return 0;
    }
}
