/*
 * Source-only annotation listing the integer tab indices 0 to 4; the annotation itself does not
 * survive compilation.
 */
package cn.mellator.travel.listener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FunctionTab {
    //行车记录仪
    int RECORDER = 0;
    //胎压
    int TIRE_PRESSURE = 1;
    //爱车关怀
    int CAR_CARE = 2;
    //油耗统计
    int OIL_WEAR_STATISTICS = 3;
    //解绑
    int UNBIND = 4;
}
