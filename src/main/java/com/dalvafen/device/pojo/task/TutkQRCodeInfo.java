/*
 * Holds five fields: DUID, channel count, model, VER and PT. The class is Serializable so the
 * object can be passed whole.
 */
package com.dalvafen.device.pojo.task;

import java.io.Serializable;

public class TutkQRCodeInfo implements Serializable {

    private String DUID;
    private int chNum;
    private String model;
    private String VER;
    private String PT;

    public int getChNum() {
        return chNum;
    }

    public String getDUID() {
        return DUID;
    }

    public String getModel() {
        return model;
    }

    public String getPT() {
        return PT;
    }

    public String getVER() {
        return VER;
    }

    /**
     * True only when every field still has its default value, so one set value is enough to make
     * it non-empty; for example, chNum of 1 with all strings null gives false.
     */
    public boolean isEmpty() {
        return DUID == null && chNum == 0 && model == null && VER == null && PT == null;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public void setDUID(String DUID) {
        this.DUID = DUID;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPT(String PT) {
        this.PT = PT;
    }

    public void setVER(String VER) {
        this.VER = VER;
    }
}
