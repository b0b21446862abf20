/*
 * Pairs a dialog with a fixed cancelable flag and serves as a session callback; the dialog field
 * is assigned after construction and read by DismissTask.
 */
package app.upgrade2;

import android.app.Dialog;

import app.upgrade.UpgradeSession;

/**
 * 对话框信息扩展
 */
public class DialogHolder implements UpgradeSession.SessionCallback {
    /** 对话框是否可取消标记 */
    public final boolean cancelable;
    /** 对话框实例 */
    public Dialog dialog;


    public DialogHolder(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
