/*
 * Holds one set of tire readings and alarm flags as a mutable Parcelable value that can also be
 * copied with clone. The setters store values as given and never convert between the int and
 * double fields, so callers must keep related values consistent themselves. isAbnormal folds five
 * alarm flags into one answer. isTirePressureStateChange compares the same five flags against
 * another instance, and signal is part of neither check. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, or every later field is read from the wrong
 * bytes.
 */
package cn.mellator.tirepressure_sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: TirePressure 胎压
 */
public class TirePressureBean implements Parcelable, Cloneable {

  private int kpa;
  /**
   * psi, bar and temperature_F are set to 0 explicitly, which matches the default a double field
   * would have anyway.
   */
  private double psi = 0;
  private double bar = 0;
  private int temperature_C;
  private double temperature_F = 0;
  private int batVal;
  private boolean airLeakage;
  private boolean batLow;
  private boolean signal;
  private int locTire;
  private boolean lowPressure;
  private boolean highPressure;
  private boolean highTemperature;
  private int temperatureUnit;
  private int pressureUnit;

  /**
   * Object.clone makes a field-by-field copy, and every field here is a primitive, so the copy
   * shares no state with the original.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public double getBar() {
    return bar;
  }

  public int getBatVal() {
    return batVal;
  }

  public int getKpa() {
    return kpa;
  }

  public int getLocTire() {
    return locTire;
  }

  public int getPressureUnit() {
    return pressureUnit;
  }

  public double getPsi() {
    return psi;
  }

  public int getTemperatureUnit() {
    return temperatureUnit;
  }

  public int getTemperature_C() {
    return temperature_C;
  }

  public double getTemperature_F() {
    return temperature_F;
  }

  /**
   * True when any one of airLeakage, batLow, lowPressure, highPressure or highTemperature is set;
   * signal and the numeric readings are ignored.
   */
  public boolean isAbnormal() {
    return airLeakage || batLow || lowPressure || highPressure || highTemperature;
  }

  public boolean isAirLeakage() {
    return airLeakage;
  }

  public boolean isBatLow() {
    return batLow;
  }

  public boolean isHighPressure() {
    return highPressure;
  }

  public boolean isHighTemperature() {
    return highTemperature;
  }

  public boolean isLowPressure() {
    return lowPressure;
  }

  public boolean isSignal() {
    return signal;
  }

  /**
   * Compares only the five alarm flags, so a change in a reading such as kpa going from 230 to 250
   * with identical flags returns false. A null argument throws NullPointerException on the first
   * field access.
   */
  public boolean isTirePressureStateChange(TirePressureBean carTirePressureBean) {
    return airLeakage != carTirePressureBean.airLeakage ||
        batLow != carTirePressureBean.batLow ||
        lowPressure != carTirePressureBean.lowPressure ||
        highPressure != carTirePressureBean.highPressure ||
        highTemperature != carTirePressureBean.highTemperature;
  }

  public void setAirLeakage(boolean airLeakage) {
    this.airLeakage = airLeakage;
  }

  public void setBar(double bar) {
    this.bar = bar;
  }

  public void setBatLow(boolean batLow) {
    this.batLow = batLow;
  }

  public void setBatVal(int batVal) {
    this.batVal = batVal;
  }

  public void setHighPressure(boolean highPressure) {
    this.highPressure = highPressure;
  }

  public void setHighTemperature(boolean highTemperature) {
    this.highTemperature = highTemperature;
  }

  public void setKpa(int kpa) {
    this.kpa = kpa;
  }

  public void setLocTire(int locTire) {
    this.locTire = locTire;
  }

  public void setLowPressure(boolean lowPressure) {
    this.lowPressure = lowPressure;
  }

  public void setPressureUnit(int pressureUnit) {
    this.pressureUnit = pressureUnit;
  }

  public void setPsi(double psi) {
    this.psi = psi;
  }

  public void setSignal(boolean signal) {
    this.signal = signal;
  }

  public void setTemperatureUnit(int temperatureUnit) {
    this.temperatureUnit = temperatureUnit;
  }

  public void setTemperature_C(int temperature_C) {
    this.temperature_C = temperature_C;
  }

  public void setTemperature_F(double temperature_F) {
    this.temperature_F = temperature_F;
  }

  @Override
  public String toString() {
    return "TirePressureBean{" +
        "kpa=" + kpa +
        ", psi=" + psi +
        ", bar=" + bar +
        ", temperature_C=" + temperature_C +
        ", temperature_F=" + temperature_F +
        ", batVal=" + batVal +
        ", airLeakage=" + airLeakage +
        ", batLow=" + batLow +
        ", signal=" + signal +
        ", locTire=" + locTire +
        ", lowPressure=" + lowPressure +
        ", isHighPressure=" + highPressure +
        ", highTemperature=" + highTemperature +
        ", temperatureUnit=" + temperatureUnit +
        ", pressureUnit=" + pressureUnit +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Each boolean is written as a single byte, 1 or 0, and the reader treats any nonzero byte as
   * true. A new field must be added here and in the Parcel constructor at the same position.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.kpa);
    dest.writeDouble(this.psi);
    dest.writeDouble(this.bar);
    dest.writeInt(this.temperature_C);
    dest.writeDouble(this.temperature_F);
    dest.writeInt(this.batVal);
    dest.writeByte(this.airLeakage ? (byte) 1 : (byte) 0);
    dest.writeByte(this.batLow ? (byte) 1 : (byte) 0);
    dest.writeByte(this.signal ? (byte) 1 : (byte) 0);
    dest.writeInt(this.locTire);
    dest.writeByte(this.lowPressure ? (byte) 1 : (byte) 0);
    dest.writeByte(this.highPressure ? (byte) 1 : (byte) 0);
    dest.writeByte(this.highTemperature ? (byte) 1 : (byte) 0);
    dest.writeInt(this.temperatureUnit);
    dest.writeInt(this.pressureUnit);
  }

  public TirePressureBean() {
  }

  /**
   * Reads the values in the order writeToParcel wrote them: int, double, double, int, double, int,
   * three flag bytes, int, three flag bytes, int, int.
   */
  public TirePressureBean(Parcel in) {
    this.kpa = in.readInt();
    this.psi = in.readDouble();
    this.bar = in.readDouble();
    this.temperature_C = in.readInt();
    this.temperature_F = in.readDouble();
    this.batVal = in.readInt();
    this.airLeakage = in.readByte() != 0;
    this.batLow = in.readByte() != 0;
    this.signal = in.readByte() != 0;
    this.locTire = in.readInt();
    this.lowPressure = in.readByte() != 0;
    this.highPressure = in.readByte() != 0;
    this.highTemperature = in.readByte() != 0;
    this.temperatureUnit = in.readInt();
    this.pressureUnit = in.readInt();
  }

  /**
   * Android looks up this static CREATOR field by name to rebuild instances from a Parcel;
   * newArray returns an array whose elements are all null.
   */
  public static final Creator<TirePressureBean> CREATOR = new Creator<TirePressureBean>() {
    @Override
    public TirePressureBean createFromParcel(Parcel source) {
      return new TirePressureBean(source);
    }

    @Override
    public TirePressureBean[] newArray(int size) {
      return new TirePressureBean[size];
    }
  };
}
