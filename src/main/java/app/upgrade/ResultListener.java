package app.upgrade;

import app.upgrade2.CheckResult;

/**
 * Optional observer of check results, cleared when the session finishes.
 */
public interface ResultListener {

    // Receives the check result, even if the dialog is not shown.
    void deliverResult(CheckResult result);

}
