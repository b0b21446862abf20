package crashupload;

/**
 * Stand-in for a crash-report SDK's upload pass (not served under this name); see {@link CrashUploader}.
 */
public final class CrashUploadTask implements Runnable {
    private final CrashUploader uploader;

    public CrashUploadTask(CrashUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.reportStored();
    }
}
