/*
 * Source-retained annotation grouping device states 0 to 2; it is discarded after compilation.
 */
package cn.mellator.travel.listener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DevicesCondition {
    int NO_USE = 0;
    int AVAILABLE_NO_CONNECTION = 1;
    int CONNECTED = 2;
}
