/*
 * Decides, once in the constructor, which adverts one ad slot shows. A non-empty marketing list
 * wins over the default list. Show type "fixed" keeps a single advert: the first marketing advert,
 * or a default advert picked by a day-based rotation from time and number. Any other show type
 * sorts the chosen list by Advert's natural order, and getAdverts hands out copies of the result.
 */
package ad.space;

import android.text.TextUtils;

import androidx.appcompat.widget.CommonUtils;

import app.log.LogUtils;

import com.quamedex.bases.ad.Advert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdContent {
    /**
     * Ad ID
     */
    public final String asId;
    /**
     * Not set by the constructor; it may be assigned after construction, and toString prints it.
     */
    public String sourceType = "unknown";//广告来源
    public final boolean stt;
    /**
     * 广告投放类型
     * fixed -- 固定
     */
    public final String showType;
    /**
     * 0 when smCount is null or empty; otherwise whatever CommonUtils.parseInt returns for smCount
     * with 0 as its second argument.
     */
    public final int maxShowCount;

    //广告播放天数
    public final int number;
    //广告开始时间
    public final long time;

    /**
     * marketing Adverts
     */
    public final List<Advert> marketingAdverts;
    /**
     * default Adverts
     */
    public final List<Advert> defaultAdverts;

    //(to be) display adverts
    public List<Advert> adverts;

    /**
     * Both lists must be non-null, because Collections.unmodifiableList throws
     * NullPointerException on null. The final fields are views over the caller's lists, not
     * copies, so the in-place sort below also reorders that view, and it needs the caller's list
     * to be modifiable.
     */
    public AdContent(String asId, boolean stt, boolean st, boolean stt2, String asName, String asDesc, String showType, String mcSize, String dtSize, String smCount, int number, long time, List<Advert> marketingAdverts, List<Advert> defaultAdverts) {
        this.asId = asId;
        this.stt = stt;
        this.showType = showType;
        if (!TextUtils.isEmpty(mcSize)) {
            CommonUtils.parseInt(mcSize, 5);
        }
        if (!TextUtils.isEmpty(dtSize)) {
            CommonUtils.parseInt(dtSize, 0);
        }
        if (TextUtils.isEmpty(smCount)) {
            maxShowCount = 0;
        }else{
            int _num = CommonUtils.parseInt(smCount, 0);
            maxShowCount = _num;
        }
        this.number = number;
        this.time = time;
        this.marketingAdverts = Collections.unmodifiableList(marketingAdverts);
        this.defaultAdverts = Collections.unmodifiableList(defaultAdverts);
        // If both lists are empty, adverts stays null and getAdverts returns an empty list.
        if (marketingAdverts != null && marketingAdverts.size() > 0) {
            adverts = marketingAdverts;
            //如果按照固定投放显示，那么就显示一个,取第一个
            if (TextUtils.equals("fixed", showType)){
                // A one-element view over the caller's list, not a copy.
                adverts = adverts.subList(0,1);
            }else if (adverts.size() > 1){
                Collections.sort(adverts);
            }

        } else if (defaultAdverts != null && defaultAdverts.size() > 0) {
            adverts = defaultAdverts;
            //如果按照固定投放显示，那么就显示一个(需要多少天轮播一次)
            if (TextUtils.equals("fixed", showType)){
                // With no rotation length, no start time or a start time in the future, the first
                // default advert is shown.
                if (number == 0 || time <= 0 || System.currentTimeMillis() - time < 0){
                    LogUtils.debugAuto("mNumber = %s, mTime = %s", number, time);
                    adverts = adverts.subList(0,1);
                }else {
                    //总共几天
                    int days = (int) Math.ceil((System.currentTimeMillis() - time) * 1f / 86400000);
                    //余数
                    int residue = days % (adverts.size() * number);
                    //要显示第几个
                    int index = adverts.size() -1;
                    // Days count from 1, so any elapsed time up to 86,400,000 ms (24 hours) is day
                    // 1. Residue is the day's place in a cycle of size × number days, and residue
                    // 0 (the cycle's last day, or exactly 0 ms elapsed) keeps the last advert.
                    // Example: 3 adverts, number 2, 7.5 days elapsed gives days 8, cycle 6,
                    // residue 2.
                    if (residue != 0){
                        index = -1;
                        int advSize = adverts.size();
                        int adbShowDays = number;
                        int min,max;
                        for (int i = 0; i < advSize; i++) {
                            max = (i + 1) * adbShowDays;
                            min = max - (adbShowDays - 1);
                            if (LogUtils.enabled) {
                                LogUtils.debugAuto("advSize = %s, adbShowDays =%s, residue = %s, min = %s, max = %s, i = %s", advSize, adbShowDays, residue, min, max, i);
                            }
                            // Advert i covers residues i × number + 1 through (i + 1) × number, so
                            // with number 2 the ranges are 1–2, 3–4 and 5–6, and residue 2 picks
                            // index 0.
                            if (residue >= min && residue <= max){
                                index = i;
                                break;
                            }
                        }
                    }
                    LogUtils.debugAuto("mNumber = %s, days = %s, residue = %s, index = %s", this.number, days, residue, index);
                    adverts = adverts.subList(index,index + 1);
                }
            }else if (adverts.size() > 1){
                Collections.sort(adverts);
            }
        }
    }

    public List<Advert> getAdverts(){
        // The new ArrayList lets callers change the result without touching adverts.
        return adverts == null || adverts.size() == 0 ? Collections.<Advert>emptyList() : new ArrayList<>(adverts);
    }

    @Override
    public String toString() {
        return "AdvertisingSpace{" +
                "mAsId='" + asId + '\'' +
                ", mStt=" + stt +
                ", mMarketingAdverts=" + marketingAdverts +
                ", mDefaultAdverts=" + defaultAdverts +
                ", mAdverts=" + adverts +
                ", mSourceType='" + sourceType + '\'' +
                '}';
    }
}
