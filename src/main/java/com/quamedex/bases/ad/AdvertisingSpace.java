/*
 * Holds one ad slot's settings and picks which adverts it shows. The constructor parses the
 * duration strings, keeps read-only views of the marketing and default lists, and picks the active
 * list. Marketing adverts win whenever present; otherwise default adverts are used. For the
 * "fixed" type only one advert is kept, and among default adverts that one rotates by days elapsed
 * since mTime. setAdverts sorts the chosen list and getAdverts hands out copies, while the source
 * type is set separately by package code.
 */
package com.quamedex.bases.ad;

import android.text.TextUtils;

import com.quamedex.bases.utils.CoverterUtil;
import com.tencent.mars.xlog.DFLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告位对象
 */
public class AdvertisingSpace {

    /**
     * Constants kept only in source; getSourceType returns whatever string setSourceType last
     * stored.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface SourceType {
        String UNKNOWN = "unknown";
        String CACHE = "cache";
        String NETWORK_SUCCESS_UPDATE = "network_success_update";
        String NETWORK_SUCCESS_NO_UPDATE = "network_success_no_update";
        String ADV_CLOSE = "adv_closed";
        String BLACKLIST = "blacklist";
    }

    private String mSourceType = SourceType.UNKNOWN;


    private final String mAsId;
    private final boolean mStt, mClosed, mBlankClosed;
    private final String mAdvWH, mAdvPosition, mType;
    private final int mDuration, mBannerDuration, mCloseDuration;
    private final List<Advert> mMarketingAdverts;// 厂商广告
    private final List<Advert> mDefaultAdverts;// 默认广告
    /**
     * Active list, left null when both input lists are empty; getAdverts then yields an empty
     * list.
     */
    private List<Advert> mAdverts;
    private final int mNumber;// 广告周期
    private final long mTime;// 广告生效时间

    AdvertisingSpace(String asId, boolean stt, boolean closed, boolean blankClosed, String advWH,
                     String advPosition, String type, String duration, String bannerDuration, String closeDuration, int number, long time,
                     List<Advert> marketingAdverts, List<Advert> defaultAdverts) {
        mAsId = asId;
        mStt = stt;
        mClosed = closed;
        mBlankClosed = blankClosed;
        mAdvWH = advWH;
        mAdvPosition = advPosition;
        mType = type;
        // An empty string maps to -1, which getDuration raises to 3; otherwise
        // CoverterUtil.parseInt gets 5 as its fallback.
        mDuration = !TextUtils.isEmpty(duration) ? CoverterUtil.parseInt(duration, 5) : -1;
        mBannerDuration = !TextUtils.isEmpty(bannerDuration) ? CoverterUtil.parseInt(bannerDuration, 0) : -1;
        mCloseDuration = !TextUtils.isEmpty(closeDuration) ? CoverterUtil.parseInt(closeDuration, 0) : 0;

        mNumber = number;
        mTime = time;

        // These are views over the caller's lists, not copies, so later changes to those lists
        // show through.
        mMarketingAdverts = Collections.unmodifiableList(marketingAdverts);
        mDefaultAdverts = Collections.unmodifiableList(defaultAdverts);
        // Marketing adverts take precedence; default adverts are looked at only when there are no
        // marketing ones.
        if (marketingAdverts != null && marketingAdverts.size() > 0) {
            // For a fixed slot only the first marketing advert is kept, with no day rotation.
            setAdverts(decideMarketingAdverts(marketingAdverts));
        } else if (defaultAdverts != null && defaultAdverts.size() > 0) {
            setAdverts(decideDefaultAdverts(defaultAdverts));
        }
    }

    /**
     * 决策广告
     */
    private List<Advert> decideMarketingAdverts(List<Advert> marketingAdverts) {
        // 厂商广告
        // 固定广告
        return isFixed() ? marketingAdverts.subList(0, 1) : marketingAdverts;
    }

    /**
     * 决策广告
     */
    private List<Advert> decideDefaultAdverts(List<Advert> defaultAdverts) {
        // 默认广告
        // 决定选哪个广告
        // 固定广告
        List<Advert> adverts = defaultAdverts;
        if (isFixed()) {
            // Falls back to the first advert when there is no cycle length, no start time, or a
            // start time in the future.
            if (mNumber == 0 || mTime <= 0 || System.currentTimeMillis() - mTime < 0) {
                DFLog.d("mNumber = %s, mTime = %s", mNumber, mTime);
                adverts = adverts.subList(0, 1);
            } else {
                // Partial days round up, so 4.5 days elapsed counts as day 5.
                int days = (int) Math.ceil((System.currentTimeMillis() - mTime) * 1f / (24 * 60 * 60 * 1000));
                // The full cycle is mNumber days per advert. With mNumber=2 and 3 adverts the
                // cycle is 6 days, and day 5 gives residue 5.
                int residue = days % (mNumber * adverts.size());
                int advSize = adverts.size();
                // A residue of 0 means the last day of a cycle, for example day 6, so the last
                // advert is picked.
                int index = residue == 0 ? advSize - 1 : findRealIndex(advSize, mNumber, residue);
                DFLog.d("mNumber = %s, days = %s, residue = %s, index = %s", mNumber, days, residue, index);
                adverts = adverts.subList(index, index + 1);
            }
        }
        return adverts;
    }

    /**
     * Finds slot i whose day range runs from i*adbShowDays+1 to (i+1)*adbShowDays. For residue 5
     * with 2 days each, the ranges are 1..2, 3..4 and 5..6, so it returns 2; it returns -1 when no
     * range matches.
     */
    private int findRealIndex(int advSize, int adbShowDays, int residue) {
        int realShowDay;
        for (int i = 0; i < advSize; i++) {
            realShowDay = i * adbShowDays + adbShowDays;
            int min = realShowDay - (adbShowDays - 1);
            int max = realShowDay;
            // The guard skips building the log arguments when debug logging is off.
            if (DFLog.DEBUG) {
                DFLog.ignoreD("advSize = %s, adbShowDays =%s, residue = %s, min = %s, max = %s, i = %s", advSize, adbShowDays, residue, min, max, i);
            }
            if (residue >= min && residue <= max) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 将要展示的是哪个类型的广告。详见 {@link SourceType}
     */
    public String getSourceType() {
        return mSourceType;
    }

    void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    /**
     * 获取广告类型
     */
    public String getType() {
        return mType;
    }

    /**
     * 是否是固定广告
     */
    public boolean isFixed() {
        // TextUtils.equals tolerates a null type, which counts as not fixed.
        return TextUtils.equals("fixed", mType);
    }

    /**
     * 最少为3。
     * @see #getBannerDuration()
     */
    public int getDuration() {
        // An unparsed duration of -1 becomes 3, while 8 stays 8.
        return mDuration < 3 ? 3 : mDuration;
    }

    /**
     * 上/下/浮banner持续时间。
     * @see #getDuration()
     */
    public int getBannerDuration() {
        return mBannerDuration;
    }

    /**
     * 点击关闭用户关闭间隔时间
     */
    public int getCloseDuration() {
        return mCloseDuration;
    }

    public boolean isStt() {
        return mStt;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public boolean isBlankClosed() {
        return mBlankClosed;
    }

    public String getAdvWH() {
        return mAdvWH;
    }

    public String getAdvPosition() {
        return mAdvPosition;
    }

    public String getAsId() {
        return mAsId;
    }

    public List<Advert> getMarketingAdverts() {
        return mMarketingAdverts;
    }

    public List<Advert> getDefaultAdverts() {
        return mDefaultAdverts;
    }


    /**
     * 获取广告列表
     *
     * @return 已经按权重进行降序排序
     * @see Advert#getWeight()
     */
    public List<Advert> getAdverts() {
        return assertNotNull(mAdverts);
    }

    void setAdverts(List<Advert> ads) {
        // The list is stored as given and sorted in place by Advert's natural ordering, so the
        // passed list is reordered too.
        mAdverts = ads;

        if (ads != null && ads.size() > 1) {
            Collections.sort(ads);// 排序
        }
    }

    private List<Advert> assertNotNull(List<Advert> ads) {
        if (ads != null && ads.size() != 0) {
            // Returns a fresh copy so callers cannot reorder or modify the stored list.
            return new ArrayList<>(ads);
        }
        return Collections.emptyList();
    }


    @Override
    public String toString() {
        return "AdvertisingSpace{" +
                "mAsId='" + mAsId + '\'' +
                ", mStt=" + mStt +
                ", mMarketingAdverts=" + mMarketingAdverts +
                ", mDefaultAdverts=" + mDefaultAdverts +
                ", mAdverts=" + mAdverts +
                ", mSourceType='" + mSourceType + '\'' +
                '}';
    }
}
