/*
 * Holds the outcome of one update check; the dialog's onResultReceived reads it.
 */
package app.upgrade2;

import app.data.ValueHolder;

public class CheckResult {

    /**
     * 更新信息
     */
    public ValueHolder updateInfo;

    /**
     * 需要更新标记
     */
    public boolean needUpdate;
    /**
     * 检查是否成功标记
     */
    public boolean checkPassed;
    /**
     * 异常信息
     */
    public Exception error;

    /**
     * Sets only the pass flag and error; updateInfo stays null and needUpdate stays false until a
     * caller assigns them.
     */
    public CheckResult(boolean checkPassed, Exception error) {
        this.checkPassed = checkPassed;
        this.error = error;
    }

}
