/*
 * Plain mutable holder for one SIM card's ICC ID, slot index, default-data flag, open state and
 * subscription ID.
 */
package sim.info;

/**
 * sim卡信息实体类
 */
public class SimInfo {
    /**
     * sim卡的序列号码
     */
    public String iccId;
    /**
     * Set if the subscription is open.
     */
    public boolean isOpen;
    /**
     * SIM卡插的卡槽索引
     */
    public int simSlotIndex;
    /**
     * 是否是默认使用的卡
     */
    public boolean isSimDefaultData;

    public int subscriptionId;

    /**
     * Leaves isOpen false and subscriptionId 0 until they are set separately.
     */
    public SimInfo(String iccId, int simSlotIndex, boolean isSimDefaultData) {
        this.iccId = iccId;
        this.simSlotIndex = simSlotIndex;
        this.isSimDefaultData = isSimDefaultData;
    }


    /**
     * Quotes every value, numbers and booleans included, and always prints cardType='null', since
     * no such field exists.
     */
    @Override
    public String toString() {
        return  "SimInfo{" +
                "iccId='" + iccId + '\'' +
                ", simSlotIndex='" + simSlotIndex + '\'' +
                ", isSimDefaultData='" + isSimDefaultData + '\'' +
                ", cardType='" + (String) null + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                '}';
    }
}
