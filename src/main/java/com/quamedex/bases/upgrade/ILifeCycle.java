/*
 * Four session stages, implemented by UpgradeSession to advance its state.
 */
package com.quamedex.bases.upgrade;

public interface ILifeCycle
{
    void onSessionStart();

    void onUpgradeCheckStart();

    void onUpgradeCheckFinish();

    void onSessionFinish();
}
