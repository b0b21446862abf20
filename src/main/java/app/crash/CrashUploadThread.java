/*
 * Under a file lock, cleans up and uploads locally stored data in one pass. It first loads saved
 * SLA records, deletes those older than a week and reports the rest. Then, if the synced remote
 * strategy allows crash reporting, it prunes the stored crash list and uploads what is left.
 * Pruning deletes filtered, expired, already synced and repeatedly failed records, reports expired
 * ones as SLA events, and discards crashes from other app versions. At most 20 crashes go out per
 * run, and the lock is released at the end so a later run can proceed.
 */
package app.crash;

import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import app.crash2.DbManager;
import app.crash2.FileUtil;
import app.crash2.Logger;
import app.crash2.SlaReporter;
import app.info.DeviceInfo;
import app.strategy.StrategyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CrashUploadThread extends Thread {

    public CrashReportCore core;

    public CrashUploadThread(CrashReportCore crashReportCore) {
        this.core = crashReportCore;
    }

    @Override
    public final void run() {
        // Waits up to 10000 ms for the lock shared by local-crash uploads; on failure nothing is
        // loaded or uploaded, and no release is needed because the lock was never held.
        if (!FileUtil.tryLock(this.core.context, "local_crash_lock", 10000L)) {
            Logger.info("Failed to lock file for uploading local crash.");
            return;
        }

        //load the locally stored sla records, drop the expired ones and report the rest
        SlaReporter slaReporter = SlaReporter.Holder.instance;
        String[] columns = {"_id", "_tm", "_dt"};
        Cursor cursor = DbManager.getInstance().query(false, "t_sla", columns, null, null, "_tm", "30", null, true);
        ArrayList<SlaReporter.LocalRecord> slaRecords = null;
        // The cursor is closed on both the empty and the non-empty path, and a read error keeps
        // whatever records were read before it.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                slaRecords = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        SlaReporter.LocalRecord record = new SlaReporter.LocalRecord();
                        record.id = cursor.getString(cursor.getColumnIndex("_id"));
                        record.time = cursor.getLong(cursor.getColumnIndex("_tm"));
                        record.data = cursor.getString(cursor.getColumnIndex("_dt"));
                        Logger.info(record.toString());
                        slaRecords.add(record);
                    }
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                } finally {
                    cursor.close();
                }
            } else {
                cursor.close();
            }
        }

        if (slaRecords != null && !slaRecords.isEmpty()) {
            Logger.info("sla load local data list size:%s", slaRecords.size());
            Iterator<SlaReporter.LocalRecord> slaIterator = slaRecords.iterator();
            ArrayList<SlaReporter.LocalRecord> expiredSlaRecords = new ArrayList<>();
            while (slaIterator.hasNext()) {
                SlaReporter.LocalRecord record = slaIterator.next();
                // 604800000 ms is seven days, counted from the start of today rather than from
                // now: if today starts at T, a record stamped T minus 8 days is expired, while one
                // at T minus 6 days is kept and reported.
                if (record.time < FileUtil.getTodayStartTime() - 604800000L) {
                    Logger.info("sla local data is expired:%s", record.data);
                    expiredSlaRecords.add(record);
                    slaIterator.remove();
                }
            }
            // Expired records are deleted and only the remaining ones are reported, because the
            // iterator removed each expired entry from slaRecords.
            slaReporter.deleteLocalRecords(expiredSlaRecords);
            slaReporter.reportLocalRecords(slaRecords);
        } else {
            Logger.info("sla local data is null");
        }

        List<CrashDetailBean> crashes;
        long currentTime;
        long expiredTime;
        CrashStore crashStore = core.crashStore;
        StrategyBean localStrategy = StrategyManager.getInstance().getStrategy();

        //check the remote strategy, continue only if crash report is not closed
        if(localStrategy == null) {
            Logger.warn("have not synced remote!");
            crashes = null;
        } else if(!localStrategy.f) {
            Logger.warn("Crashreport remote closed, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
            Logger.error("[init] WARNING! Crashreport closed by server, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
            crashes = null;
        } else {
            currentTime = System.currentTimeMillis();
            expiredTime = FileUtil.getTodayStartTime();

            List<CrashRecord> records = crashStore.loadRecords();
            Logger.info("Size of crash list loaded from DB: %s", records.size());
            if (records.size() > 0) {
                List<CrashRecord> needRmRecords = new ArrayList<>();
                List<CrashRecord> expiredRecords = new ArrayList<>();
                // Records picked by filterRecords leave the list and are queued for deletion
                // before the age checks run.
                needRmRecords.addAll(CrashStore.filterRecords(records));
                records.removeAll(needRmRecords);

                Iterator<CrashRecord> removeNeeded = records.iterator();

                while (removeNeeded.hasNext()) {
                    CrashRecord crashRecord = removeNeeded.next();

                    // Per-record rules, with a day being 86400000 ms: older than seven days before
                    // today's start is expired and deleted; synced within the last day stays
                    // stored but is not uploaded; synced and older is deleted unless isNewer,
                    // which keeps it for upload; unsynced with three or more uploads and older
                    // than a day is deleted. Example: an unsynced crash from 30 hours ago with
                    // uploadCount 3 is deleted, while the same crash with uploadCount 2 is
                    // uploaded again.
                    if (crashRecord.crashTime < expiredTime - 604800000L) {
                        expiredRecords.add(crashRecord);
                        removeNeeded.remove();
                        needRmRecords.add(crashRecord);
                    } else if (crashRecord.isSynced) {
                        if (crashRecord.crashTime >= currentTime - 86400000L) {
                            removeNeeded.remove();
                        } else if (!crashRecord.isNewer) {
                            removeNeeded.remove();
                            needRmRecords.add(crashRecord);
                        }
                    } else if (crashRecord.uploadCount >= 3 && crashRecord.crashTime < currentTime - 86400000L) {
                        removeNeeded.remove();
                        needRmRecords.add(crashRecord);
                    }
                }

                List<CrashDetailBean> expiredCrashes = crashStore.loadCrashDetails(expiredRecords);

                if (expiredCrashes != null && !expiredCrashes.isEmpty()) {
                    List<SlaReporter.SlaEvent> expiredCaseBeans = new ArrayList<>();

                    for (CrashDetailBean detail: expiredCrashes) {
                        // Only crashes whose type f maps to a non-empty code in eventTypes produce
                        // an expired SLA event; the rest are deleted without one.
                        String eventCode = CrashStore.eventTypes.get(detail.f);

                        if (!TextUtils.isEmpty(eventCode)) {
                            Logger.info("find expired data,crashId:%s eventType:%s",new Object[]{detail.g, eventCode});
                            expiredCaseBeans.add(new SlaReporter.SlaEvent(detail.g, eventCode, detail.v, false, 0L, "expired", null));
                        }
                    }

                    SlaReporter.Holder.instance.reportEvents(expiredCaseBeans);
                }

                if (needRmRecords.size() > 0) {
                    CrashStore.deleteRecords(needRmRecords);
                }

                List<CrashDetailBean> differentVerRecords = new ArrayList<>();
                // Details are loaded only for the records still in the list after the pruning
                // above.
                crashes = crashStore.loadCrashDetails(records);

                if (crashes != null && crashes.size() > 0) {
                    String localAppVer = DeviceInfo.getInstance().appVersion;
                    Iterator<CrashDetailBean> differentVers = crashes.iterator();

                    while (differentVers.hasNext()) {
                        CrashDetailBean crashDetailBean = differentVers.next();
                        // A crash whose version j differs from the running app version is dropped
                        // from the upload and collected for deletion.
                        if (!localAppVer.equals(crashDetailBean.j)) {
                            differentVers.remove();
                            differentVerRecords.add(crashDetailBean);
                        }
                    }
                }

                if (differentVerRecords.size() > 0) {
                    try {
                        if (differentVerRecords.size() != 0) {
                            StringBuilder stringBuilder = new StringBuilder();

                            for (CrashDetailBean crashDetailBean: differentVerRecords) {
                                // With ids 5 and 9 this builds " or _id = 5 or _id = 9"; removing
                                // the first four characters below leaves "_id = 5 or _id = 9" as
                                // the delete condition.
                                stringBuilder.append(" or _id").append(" = ").append(crashDetailBean.e);
                            }

                            String str2 = stringBuilder.toString();

                            if (str2.length() > 0) {
                                str2 = str2.substring(4);
                            }

                            stringBuilder.setLength(0);
                            Logger.info("deleted %s data %d",new Object[]{"t_cr", DbManager.getInstance().delete("t_cr", str2, null, null)});
                        }
                    } catch (Throwable e) {
                        if (!Logger.handleThrowable(e)) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                crashes = null;
            }
        }

        if (crashes != null && crashes.size() > 0) {
            Logger.info("Size of crash list: %s", new Object[]{crashes.size()});

            int maxUploadCounts = crashes.size();

            if (maxUploadCounts > 20) {
                List<CrashDetailBean> maxRecords = new ArrayList<>();

                // More than 20 crashes are sorted ascending by their natural order and the last 20
                // are kept, walking from the end: with 25 crashes, indices 24 down to 5 are taken,
                // so the result runs from highest to lowest.
                Collections.sort(crashes);

                for (int j = 0; j < 20; j++) {
                    maxRecords.add(crashes.get(maxUploadCounts - 1 - j));
                }

                crashes = maxRecords;
            }

            crashStore.uploadCrashes(crashes, 0, false, false, false);
        } else {
            Logger.info("no crash need to be uploaded at this start");
        }

        //release the upload lock
        FileUtil.releaseLock(this.core.context, "local_crash_lock");

    }
}
