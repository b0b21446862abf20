/*
 * Serializable record of one SIM card: its ICC id, the slot it sits in and whether it is in use,
 * all set by the constructor and changeable through setters.
 */
package cn.mellator.travel.bean;

import java.io.Serializable;

public class SimInfo implements Serializable {

    private String iccId;
    private int CardSlot;
    /**
     * Read through getIsUse and written through setIsUse, so no accessor named isUse exists.
     */
    private boolean isUse;
    public SimInfo(String iccId, int cardSlot,boolean isUse){
        this.iccId = iccId;
        this.CardSlot = cardSlot;
        this.isUse = isUse;
    }
    public String getIccId(){
        return this.iccId;
    }

    public int getCardSlot() {
        return CardSlot;
    }
    public boolean getIsUse(){
        return isUse;
    }
    public void setCardSlot(int cardSlot) {
        this.CardSlot = cardSlot;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public void setIsUse(boolean isUse) {
        this.isUse = isUse;
    }
}
