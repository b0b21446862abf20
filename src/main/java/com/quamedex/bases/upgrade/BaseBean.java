/*
 * Carries an upgrade check outcome: a success flag and optional exception fixed at construction,
 * plus an upgrade flag that stays false until setUpgrade is called.
 */
package com.quamedex.bases.upgrade;

public class BaseBean
{
    private boolean mUpgrade;

    private boolean mSuccess;

    private Exception mException;

    public BaseBean(boolean success, Exception exception) {
        mSuccess = success;
        mException = exception;
    }

    public boolean isUpgrade()
    {
        return mUpgrade;
    }

    public void setUpgrade(boolean upgrade)
    {
        mUpgrade = upgrade;
    }

    public boolean isSuccess()
    {
        return mSuccess;
    }

    public Exception getException()
    {
        return mException;
    }
}
