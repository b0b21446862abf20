/*
 * Shows one card for a connectable device, driven through IState by a numeric (device,
 * deviceStatus) pair. setDeviceAndStatus routes to setIvDeviceStatus, which picks the texts and
 * icons. setDeviceData writes them and installs a click listener. A tap opens a FunctionDialog
 * only when a non-empty explain text has been set, and that text is read when the tap happens.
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

public class DeviceStatusView extends FrameLayout implements IState {
    private TextView tvTitle;
    private TextView tvStatus;
    private ImageView ivDevice;
    private RelativeLayout rlDevice;
    private String explain;
    /**
     * Cast to FragmentActivity when the card is tapped, so the view needs a FragmentActivity
     * context.
     */
    private Context mContext;

    public DeviceStatusView(@NonNull Context context) {
        this(context, null);
    }

    public DeviceStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initView so the lookups there find the inflated children.
        inflate(context, R.layout.layout_device_status, this);
        initView(context);
    }

    private void initView(Context context) {
        tvTitle = findViewById(R.id.tv_title_status);
        tvStatus = findViewById(R.id.tv_status);
        ivDevice = findViewById(R.id.iv_device);
        rlDevice = findViewById(R.id.rl_device);
        mContext = context;
    }

    @Override
    public void setDeviceAndStatus(int device, int deviceStatus) {
        setIvDeviceStatus(device, deviceStatus);
    }

    @Override
    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Covers device 0 and device 1 with statuses 0 to 2. Only status 2 uses the connected icon and
     * the on_line marker. Any unmatched pair leaves the previous display in place.
     */
    private void setIvDeviceStatus(int device, int deviceStatus) {
        if (device == 0) {    // 记录仪
            if (deviceStatus == 0) {
                setDeviceData("未检测到可用记录仪", "未连接", R.mipmap.icon_recorder_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (1 == deviceStatus) {
                setDeviceData("检测到可用记录仪", "未连接", R.mipmap.icon_recorder_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (2 == deviceStatus) {
                setDeviceData("行车记录仪", "已连接", R.mipmap.icon_recorder, R.mipmap.icon_on_line, device, deviceStatus);
            }
        } else if (device == 1) { // 胎压
            if (deviceStatus == 0) {
                setDeviceData("未检测到可用胎压", "未连接", R.mipmap.icon_tire_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (1 == deviceStatus) {
                setDeviceData("检测到可用胎压", "未连接", R.mipmap.icon_tire_normal, R.mipmap.icon_off_line, device, deviceStatus);
            } else if (2 == deviceStatus) {
                setDeviceData("胎压设备", "已连接", R.mipmap.icon_tire, R.mipmap.icon_on_line, device, deviceStatus);
            }
        }
    }

    /**
     * The parameter ivDevice shadows the field of the same name, which is why the image view is
     * reached through this.ivDevice below.
     */
    private void setDeviceData(String Title, String Status, int ivDevice, int tvStatusIv, int device, int deviceStatus) {
        tvTitle.setText(Title);
        tvStatus.setText(Status);
        this.ivDevice.setImageResource(ivDevice);
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(tvStatusIv), null, null, null);
        // Replaced on every call; the listener captures this call's device and deviceStatus for
        // the dialog.
        rlDevice.setOnClickListener(new OnClickListener() {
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
