/*
 * Contract for a component exposing its Context and an auto-fit on/off switch.
 */
package cn.mellator.travel.listener;

import android.content.Context;

public interface IAutoFit {

    Context getContext();

    boolean getEnabledAutoFit();

    void setEnabledAutoFit(boolean enabled);

}
