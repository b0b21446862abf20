package compress;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the video compressor library's task (not on any registry): execute(src, dst) runs in
 * the background and tells the listener. There is no transcoder here: whatever the quality level,
 * dst becomes a copy of src.
 */
public class VideoCompressTask extends AsyncTask<String, Void, Boolean> {
    public interface CompressListener {
        void onSuccess();

        void onFail();
    }

    private final CompressListener listener;

    public VideoCompressTask(CompressListener listener, int quality) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        try {
            Files.copy(new File(paths[0]).toPath(), new File(paths[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }
}
