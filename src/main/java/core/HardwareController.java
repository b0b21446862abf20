/*
 * Opens one TWUtil handle on the given service number. It mutes and unmutes the music stream
 * through AudioManager and starts an activity by package and class name from the application
 * context.
 */
package core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.tw.john.TWUtil;

import app.log.AppUtils;

/**
 * Head-unit controls: the vendor TWUtil channel of the given service, the media volume and
 * starting other apps.
 */
public class HardwareController {
    public final String tag = "HardwareController";
    public TWUtil twUtil;

    public HardwareController(int service) {
        twUtil = new TWUtil(service);
    }

    public void mute() {
        // Flags 0 changes the volume silently, without showing the system volume UI.
        audioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    }

    public void restoreVolume() {
        audioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }

    public void startApp(String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getApplication().startActivity(intent);
    }

    private AudioManager audioManager() {
        return (AudioManager) AppUtils.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }
}
