/*
 * Shows a drive summary: a greeting chosen by AM/PM, a drive count read from DatabaseService, a
 * distance summed over consecutive GPS points, a duration and an average speed.
 * setLocationInfoList is the only way data comes in and recomputes every text from the given list.
 * A tap on the root layout is passed to the registered OnFloatLayoutClickListener.
 */
package cn.mellator.travel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.mellator.travel.CarApplication;
import cn.mellator.travel.R;
import cn.mellator.travel.bean.LocationInfo;
import cn.mellator.travel.manager.DatabaseService;
import cn.mellator.travel.utils.GpsCalculationUtils;
import cn.mellator.travel.utils.TimeUtil;
import cn.mellator.travel.utils.Util;
import com.quamedex.messenger.SpUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FloatingView extends FrameLayout {
    private TextView tvCall;
    private TextView tvDriveCount;
    private TextView tvMileage;
    private TextView tvDriveTime;
    private TextView tvAverageSpeed;
    private TextView tvSynchronization;
    private RelativeLayout rl;

    private List<LocationInfo> locationInfoList;
    /**
     * This total is reset on each call to setLocationInfoList that has points, so it holds the
     * sum for the latest list only.
     */
    private double totalDistance = 0;
    private OnFloatLayoutClickListener layoutClickListener;
    private DatabaseService databaseService;

    public FloatingView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_floating, this);
        initView(context);
        // Created once per view and used by setLocationInfoList to read the drive count.
        databaseService = new DatabaseService(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @SuppressLint("DefaultLocale")
    public void setLocationInfoList(List<LocationInfo> locationInfoList) {
        this.locationInfoList = locationInfoList;

        long timeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeMillis);
        // The value is Calendar.AM_PM, not an hour: 0 means AM and 1 means PM.
        int hour = instance.get(Calendar.AM_PM);
        if (hour == 0) {
            tvCall.setText("亲爱的车主上午好");
        } else if (hour == 1) {
            tvCall.setText("亲爱的车主下午好");
        }

        // The greeting is already updated at this point, but for a null or empty list every other
        // text keeps its previous value.
        if (locationInfoList == null || locationInfoList.size() == 0) {
            return;
        }

        // The loop runs size - 1 times, once per pair of neighbouring points. For example, 3
        // points give 2 segments, and a single point gives a distance of 0.
        int count = locationInfoList.size() - 1;
        totalDistance = 0;
        for (int i = 0; i < count; i++) {
            double startLati = locationInfoList.get(i).getLat();
            double startLongi = locationInfoList.get(i).getLon();
            double endLati = locationInfoList.get(i + 1).getLat();
            double endLongi = locationInfoList.get(i + 1).getLon();
            // Longitude is passed before latitude for each endpoint, matching the argument order
            // used in this call.
            double distance = GpsCalculationUtils.distance(startLongi, startLati, endLongi, endLati);
            totalDistance += distance;
        }

        int bootCount = databaseService.loadBootCountFromBD(); // 获取开车次数
        databaseService.close();
        long lastTime = SpUtils.getLong(CarApplication.getAppContext(), "last_drive_time", 0L);
        // A result of 0 selects the "yesterday" wording and 1 the "previous day" wording. Any
        // other result leaves the count text unchanged. Each check builds a fresh current Date.
        if (TimeUtil.isYesterday(new Date(lastTime), new Date(System.currentTimeMillis())) == 0) {
            tvDriveCount.setText(String.format("昨天您开车%s次", bootCount));
        } else if (TimeUtil.isYesterday(new Date(lastTime), new Date(System.currentTimeMillis())) == 1) {
            tvDriveCount.setText(String.format("上一日您开车%s次", bootCount));
        }
        tvMileage.setText(String.format("行驶：%s km", Util.formatDouble2(totalDistance)));
        // Treats each point as 10 seconds of driving, so the hours are size * 10 / 3600. For
        // example, 360 points give 1.0 h.
        tvDriveTime.setText(String.format("耗时：%s h", Util.formatDouble2((locationInfoList.size() * 10) / 3600d)));
        // Distance divided by the same hour figure. With 360 points and 30 km this gives 30 km/h.
        // The list is non-empty here, so the divisor is above zero.
        tvAverageSpeed.setText(String.format("平均速度：%s km/h", Util.formatDouble2(totalDistance / ((locationInfoList.size() * 10) / 3600d))));
    }

    private void initView(Context context) {
        tvCall = findViewById(R.id.tv_call);
        tvDriveCount = findViewById(R.id.tv_drive_count);
        tvMileage = findViewById(R.id.tv_mileage);
        tvDriveTime = findViewById(R.id.tv_drive_time);
        tvAverageSpeed = findViewById(R.id.tv_average_speed);
        tvSynchronization = findViewById(R.id.tv_synchronization);

        rl = findViewById(R.id.rl);
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setLayoutClickListener must be called before the layout can be tapped, or this
                // call fails on a null listener.
                layoutClickListener.onDispose();
            }
        });
    }

    public void setLayoutClickListener(OnFloatLayoutClickListener mOnFloatLayoutClickListener) {
        this.layoutClickListener = mOnFloatLayoutClickListener;
    }

    public interface OnFloatLayoutClickListener {
        void onDispose();
    }
}
