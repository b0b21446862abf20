/*
 * Handles a leftover native crash record while holding the named file lock "native_record_lock".
 * It reads rqd_record.eup from the handler's record directory, turns its paired lines into a crash
 * bean through NativeRecordUtil, and passes the bean to the handler's j member. It then deletes
 * the listed record files and finally prunes stale files in that directory. If the lock cannot be
 * taken, the method returns at once and none of this work happens.
 */
package crash.nativehandler;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import crashhandler.NativeCrashCallback;
import crashutil.FileUtil;
import crashutil.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NativeRecordTask implements Runnable {
    public NativeCrashHandler handler;

    public NativeRecordTask(NativeCrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (!FileUtil.tryLock(this.handler.a, "native_record_lock", 10000L)) {
            Logger.info("[Native] Failed to lock file for handling native crash record.");
            return;
        }
        NativeCrashHandler nativeCrashHandler = this.handler;
        Context context = nativeCrashHandler.a;
        String recordDir = nativeCrashHandler.e;
        NativeCrashCallback callback = nativeCrashHandler.d;
        // The bean stays null on every failure path below, which skips reporting and record
        // deletion, but the pruning step still runs.
        CrashDetailBean crashBean = null;
        if (context == null || recordDir == null || callback == null) {
            Logger.warn("get eup record file args error");
        } else {
            File file = new File(recordDir, "rqd_record.eup");
            if (file.exists() && file.canRead()) {
                BufferedInputStream bufferedInputStream = null;
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                    String line = NativeRecordUtil.readLine(bufferedInputStream);
                    // The first line must be exactly NATIVE_RQD_REPORT; a null first line or any
                    // other header leaves the record unparsed.
                    if (line == null || !line.equals("NATIVE_RQD_REPORT")) {
                        Logger.warn("record read fail! %s", line);
                    } else {
                        // The record is a sequence of key/value lines.
                        HashMap<String, String> hashMap = new HashMap<>();
                        String key = null;
                        // Lines alternate key then value, so "a","1","b","2" gives {a=1, b=2}; a
                        // repeated key overwrites its earlier value.
                        while (true) {
                            line = NativeRecordUtil.readLine(bufferedInputStream);
                            if (line == null) {
                                break;
                            } else if (key == null) {
                                key = line;
                            } else {
                                hashMap.put(key, line);
                                key = null;
                            }
                        }
                        // An odd line count leaves a dangling key and the whole record is dropped,
                        // so "a","1","b" builds no bean.
                        if (key != null) {
                            Logger.warn("record not pair! drop! %s", key);
                        } else {
                            crashBean = NativeRecordUtil.buildBean(context, hashMap, callback);
                        }
                    }
                } catch (IOException e) {
                    // A read error is only printed; the bean stays null unless buildBean had
                    // already returned.
                    e.printStackTrace();
                } finally {
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (crashBean != null) {
            Logger.info("[Native] Get crash from native record.");
            if (!this.handler.j.l(crashBean)) {
                this.handler.j.e(crashBean, 3000L, false);
            }
            String currentDir = this.handler.e;
            if (currentDir != null) {
                // Paths are appended to the shared static list NativeRecordUtil.recordFiles, so
                // any entries already in it are also deleted in the loop below.
                List<File> list = NativeRecordUtil.recordFiles;
                File eupFile = new File(currentDir, "rqd_record.eup");
                ((ArrayList<File>) list).add(eupFile);
                list = NativeRecordUtil.recordFiles;
                File regFile = new File(currentDir, "reg_record.txt");
                ((ArrayList<File>) list).add(regFile);
                list = NativeRecordUtil.recordFiles;
                File mapFile = new File(currentDir, "map_record.txt");
                ((ArrayList<File>) list).add(mapFile);
                list = NativeRecordUtil.recordFiles;
                File backupFile = new File(currentDir, "backup_record.txt");
                ((ArrayList<File>) list).add(backupFile);
            }
            List<File> recordFiles = NativeRecordUtil.recordFiles;
            if (recordFiles != null && ((ArrayList<File>) recordFiles).size() > 0) {
                for (File recordFile : (ArrayList<File>) NativeRecordUtil.recordFiles) {
                    // Files that are missing or not writable are skipped, and the result of delete
                    // is ignored, so the debug line is logged even if deletion fails.
                    if (recordFile.exists() && recordFile.canWrite()) {
                        recordFile.delete();
                        Logger.debug("Delete record file %s", recordFile.getAbsoluteFile());
                    }
                }
            }
        }
        nativeCrashHandler = this.handler;
        // Records older than seven days or dated more than a day ahead are removed.
        long oldest = FileUtil.now() - 604800000L;
        long latest = FileUtil.now() + 86400000L;
        // Skips pruning when e is null, like the read path above.
        File dir = nativeCrashHandler.e == null ? null : new File(nativeCrashHandler.e);
        if (dir != null && dir.exists() && dir.isDirectory()) {
            try {
                File[] listFiles = dir.listFiles();
                if (listFiles != null && listFiles.length != 0) {
                    int length = listFiles.length;
                    int overdueCount = 0;
                    int deletedCount = 0;
                    for (int i = 0; i < length; i++) {
                        File recordFile = listFiles[i];
                        long lastModified = recordFile.lastModified();
                        // File.lastModified returns 0 when it cannot read the time, which is below
                        // oldest, so such entries count as overdue.
                        if (lastModified < oldest || lastModified >= latest) {
                            Logger.info("[Native] Delete record file: %s", recordFile.getAbsolutePath());
                            overdueCount++;
                            // overdueCount counts every match, while deletedCount counts only
                            // successful deletes, so the log shows any files that could not be
                            // removed.
                            if (recordFile.delete()) {
                                deletedCount++;
                            }
                        }
                    }
                    Logger.debug("[Native] Number of record files overdue: %d, has deleted: %d", overdueCount, deletedCount);
                }
            } catch (Throwable th) {
                Logger.error(th);
            }
        }
        // Releases the lock taken at the start so a later run can acquire it.
        FileUtil.unlock(this.handler.a, "native_record_lock");
    }
}
