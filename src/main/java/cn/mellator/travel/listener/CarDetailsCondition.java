/*
 * Annotation type declaring integer constants 0 to 3, with default class-file retention.
 */
package cn.mellator.travel.listener;

public @interface CarDetailsCondition {
    int NO_NETWORK = 0;
    int BIND_PHONE = 1;
    int NEED_COMPLETE_CAR_MESSAGE = 2;
    int RECORDING = 3;
}
