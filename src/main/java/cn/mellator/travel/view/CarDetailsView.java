/*
 * Shows one card for a car function, driven through IState by a numeric (device, deviceStatus)
 * pair. setDeviceAndStatus passes the pair to setIvCarDetailsStatus, which picks the title, status
 * text, main icon and status marker. setDeviceData then writes these to the views and replaces the
 * card's click listener. A tap opens a FunctionDialog with the pair and the explain text, which is
 * read at tap time, so setExplain may come before or after setDeviceAndStatus.
 */
package cn.mellator.travel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.mellator.travel.R;
import cn.mellator.travel.dialog.FunctionDialog;
import cn.mellator.travel.listener.IState;

public class CarDetailsView extends FrameLayout implements IState {
    private TextView tvCarTitle;
    private ImageView ivCar;
    private RelativeLayout rlCar;
    private TextView tvCarStatus;
    private String explain;
    /**
     * Kept from the constructor and cast to FragmentActivity on each tap, so the view must be
     * built with a FragmentActivity context or the tap throws ClassCastException.
     */
    private Context mContext;

    public CarDetailsView(@NonNull Context context) {
        this(context, null);
    }

    public CarDetailsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarDetailsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initView, because findViewById only finds the children that
        // inflate has just attached.
        inflate(context, R.layout.layout_car_details, this);
        initView(context);
    }

    @Override
    public void setDeviceAndStatus(int device, int deviceStatus) {
        setIvCarDetailsStatus(device, deviceStatus);
    }

    @Override
    public void setExplain(String explain) {
        // Only stored here; a null or empty value makes the next tap do nothing.
        this.explain = explain;
    }

    private void initView(Context context) {
        tvCarTitle = findViewById(R.id.tv_car_details);
        tvCarStatus = findViewById(R.id.tv_car_details_status);
        ivCar = findViewById(R.id.iv_car_details);
        rlCar = findViewById(R.id.layout_car_details);
        mContext = context;
    }

    /**
     * Handles only device 3 and device 2. Statuses 0, 1 and 2 show the normal icon with the
     * off_line marker, and only status 3 shows the active icon with on_line. Any other pair, such
     * as device 3 with status 4, leaves the card as the last call set it.
     */
    private void setIvCarDetailsStatus(int device, int deviceStatus) {
        if (3 == device) {   // 油耗
            if (1 == deviceStatus) {
                setDeviceData("行车用油统计", "请关联手机", R.mipmap.icon_oil_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (2 == deviceStatus) {
                setDeviceData("行车用油统计", "请完善车辆信息", R.mipmap.icon_oil_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (0 == deviceStatus) {
                setDeviceData("行车用油统计", "记录中", R.mipmap.icon_oil_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (3 == deviceStatus) {
                setDeviceData("行车用油统计", "记录中", R.mipmap.icon_oil, R.mipmap.icon_on_line, device, deviceStatus);
            }
        } else if (2 == device) {    // 保养提醒
            if (1 == deviceStatus) {
                setDeviceData("车辆保养提醒", "请关联手机", R.mipmap.icon_care_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (2 == deviceStatus) {
                setDeviceData("车辆保养提醒", "请完善车辆信息", R.mipmap.icon_care_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (0 == deviceStatus) {
                setDeviceData("车辆保养提醒", "记录中", R.mipmap.icon_care_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (3 == deviceStatus) {
                setDeviceData("车辆保养提醒", "记录中", R.mipmap.icon_care, R.mipmap.icon_on_line, device, deviceStatus);
            }
        }
    }

    /**
     * Each call installs a new listener that captures this call's device and deviceStatus, so the
     * dialog always gets the pair shown last.
     */
    private void setDeviceData(String carTitle, String carStatus, int carIcon, int carDrawableIcon, int device, int deviceStatus) {
        tvCarTitle.setText(carTitle);
        tvCarStatus.setText(carStatus);
        ivCar.setImageResource(carIcon);
        // Puts the marker at the start of the status text at its intrinsic size, clearing any
        // other compound drawables.
        tvCarStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(carDrawableIcon), null, null, null);
        rlCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(explain)) {
                    return;
                }
                new FunctionDialog.Builder(((FragmentActivity) mContext))
                        .setDevice(device, deviceStatus)
                        .setExplain(explain)
                        .show();
            }
        });
    }
}
