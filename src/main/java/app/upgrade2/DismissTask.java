/*
 * Runnable that closes a holder's dialog, but only while the upgrade manager's current activity is
 * alive and the dialog is showing.
 */
package app.upgrade2;

import app.upgrade.ApkUtils;
import app.upgrade.UpgradeManager;

/**
 * 对话框关闭任务包装器
 */
public class DismissTask implements Runnable {

    public final DialogHolder owner;

    public DismissTask(DialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner.dialog is dereferenced once the activity is alive, so it must be set by then; any
        // exception from dismiss is swallowed.
        if (ApkUtils.isActivityAlive(UpgradeManager.getInstance().currentActivity) && owner.dialog.isShowing()) {
            try {
                owner.dialog.dismiss();
            } catch (Exception ignored) {

            }
        }
    }
}
