/*
 * Mutable holder pairing a device type with a kind code, both strings set in the constructor and
 * replaceable through setters.
 */
package cn.mellator.travel.bean;

public class ReportDeviceBean {

    private String type;
    private String kind_code;

    public ReportDeviceBean(String type, String kind_code) {
        this.type = type;
        this.kind_code = kind_code;
    }

    public String getKind_code() {
        return kind_code;
    }

    public String getType() {
        return type;
    }

    public void setKind_code(String kind_code) {
        this.kind_code = kind_code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
