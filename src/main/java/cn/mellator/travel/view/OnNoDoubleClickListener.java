/*
 * Passes a click on to onNoDoubleClick only if more than 900 ms have passed since the last click
 * it passed on; dropped clicks do not restart the timer.
 */
package cn.mellator.travel.view;

import android.view.View;

import java.util.Calendar;

/**
 * 防止重复点击的监听事件
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener{
    public static final int MIN_CLICK_DELAY_TIME=900;
    private long lastClickTime=0;

    @Override
    public void onClick(View v) {
        long currentTime= Calendar.getInstance().getTimeInMillis();
        if (currentTime-lastClickTime>MIN_CLICK_DELAY_TIME){
            lastClickTime=currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
