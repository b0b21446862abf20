/*
 * Holds click options; its single flag makes image adverts always open in a newly started
 * activity, and the setter returns this for chaining.
 */
package com.quamedex.bases.ad;

public class JumpOptions {

    /*
     * 如果点击的类型是IMAGE，是否总是启动一个ImageInteractiveActivity显示图片互动类型广告
     */
    boolean startNewActivityIfImage;

    public boolean isStartNewActivityIfImage() {
        return startNewActivityIfImage;
    }

    public JumpOptions setStartNewActivityIfImage(boolean startNewActivityIfImage) {
        this.startNewActivityIfImage = startNewActivityIfImage;
        return this;
    }
}
