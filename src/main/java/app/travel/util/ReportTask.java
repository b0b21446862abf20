/*
 * Holds a snapshot of peripheral facts. Once the MCU type arrives through onMcuType, it passes
 * them, together with that type, to StatisticsReporter.reportDevice. Each callback makes one
 * reportDevice call with the same stored values.
 */
package app.travel.util;

/**
 * 设备状态上报任务
 */
public final class ReportTask implements McuInfoHelper.McuTypeListener {
    public final boolean hasRecorder;
    public final boolean hasTirePressure;
    public final String recorderKindCode;
    public final String recorderVersion;
    public final long panoramicVersion;

    @Override
    public final void onMcuType(String cpu) {
        StatisticsReporter.reportDevice(hasRecorder, hasTirePressure, cpu, recorderKindCode, recorderVersion, panoramicVersion);
    }

    public ReportTask(boolean hasRecorder, boolean hasTire, String recorderKindCode, String recorderVer, long panoramicVer) {
        this.hasRecorder = hasRecorder;
        this.hasTirePressure = hasTire;
        this.recorderKindCode = recorderKindCode;
        this.recorderVersion = recorderVer;
        this.panoramicVersion = panoramicVer;
    }
}
