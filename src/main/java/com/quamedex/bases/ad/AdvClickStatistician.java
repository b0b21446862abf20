package com.quamedex.bases.ad;

/**
 * Receives the outcome of each click so it can be reported; the jump value is passed through
 * unchanged.
 */
public interface AdvClickStatistician {
    /**
     * 统计点击事件
     *
     * @param success true:成功 false:失败
     * @param jump    跳转标记
     */
    void statistics(boolean success, String jump);
}
