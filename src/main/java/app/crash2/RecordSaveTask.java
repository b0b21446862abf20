/*
 * Merges the crash record for CrashStore's current tag into the list stored under key 1004, then
 * writes that list back through putRecords. The in-memory map under the same key holds one record
 * per tag. Any exception is only logged.
 */
package app.crash2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import info.DeviceInfo;

public final class RecordSaveTask implements Runnable {
    public CrashStore store;
    public int type;


    public RecordSaveTask(CrashStore paramCrashStore, int unused, int realtype) {
        this.store = paramCrashStore;
        this.type = realtype;
    }

    public final void run() {
       try {
            // Without a tag there is nothing to key the record on, so the store is left untouched.
            if (TextUtils.isEmpty(this.store.recordTag)) {
                return;
            }

            List recordsCurrent = this.store.getRecords(1004);

            if (recordsCurrent == null) {
                recordsCurrent = new ArrayList();
            }

            if (this.store.recordMap.get(1004) == null) {
                HashMap hashMap = new HashMap();
                this.store.recordMap.put(1004, hashMap);
            }

            // A new record takes the current session, device model, app version and time; an
            // existing one keeps its original fields.
            CrashRecord rec = this.store.recordMap.get(1004).get(this.store.recordTag);
            if (rec == null) {
                rec = new CrashRecord();
                rec.sessionId = CrashStore.storeSessionId;
                rec.tag = this.store.recordTag;
                rec.deviceModel = DeviceInfo.getInstance().deviceModel;
                rec.appVersion = DeviceInfo.getInstance().appVersion;
                rec.time = System.currentTimeMillis();
                rec.count = this.type;
                this.store.recordMap.get(1004).put(this.store.recordTag, rec);
            }

            rec = this.store.recordMap.get(1004).get(this.store.recordTag);
            // The count is replaced, not accumulated, so it reflects only the latest type.
            rec.count = this.type;
            List toRemove = new ArrayList();
            Iterator recordsCurrentIterator = recordsCurrent.iterator();
            boolean contains = false;

            while (recordsCurrentIterator.hasNext()) {
                CrashRecord inRec = (CrashRecord) recordsCurrentIterator.next();
                boolean remove = false;

                // Session must match exactly and tag case-insensitively; that entry takes the new
                // count and prevents the append below.
                if ((inRec.sessionId == rec.sessionId)
                        && ((inRec.tag != null) && (inRec.tag.equalsIgnoreCase(rec.tag)))) {
                    inRec.count = rec.count;
                    contains = true;
                }

                // Entries from another app version or device model are dropped; null fields on a
                // stored entry never cause removal.
                if (inRec.appVersion != null) {
                    //noinspection ConstantConditions
                    if (inRec.appVersion.equalsIgnoreCase(rec.appVersion) != true) {
                        remove = true;
                    }
                }

                if (inRec.deviceModel != null) {
                    if (inRec.deviceModel.equalsIgnoreCase(rec.deviceModel) != true) {
                        remove = true;
                    }
                }

                // Checked after the count update: with type 0, the matching entry gets count 0, is
                // removed, and is not re-added because contains is already true.
                if (inRec.count <= 0) {
                    remove = true;
                }

                if (remove == true) {
                    toRemove.add(inRec);
                }
            }

            // Removal waits until iteration ends so the iterator is not invalidated.
            recordsCurrent.removeAll(toRemove);
            if (contains == false) {
                recordsCurrent.add(rec);
            }

            this.store.putRecords(1004, recordsCurrent);
        } catch (Exception ex) {
            Logger.error("saveCrashRecord failed");
        }
    }
}
