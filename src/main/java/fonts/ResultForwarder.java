/*
 * Passes generic ResultCallback results to FileUtil.onFontResult after casting them to
 * FontLoader.FontResult; any other type throws ClassCastException.
 */
package fonts;

import app.result.ResultCallback;

public class ResultForwarder implements ResultCallback {

    public final FileUtil owner;

    public ResultForwarder(FileUtil owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object object) {
        FontLoader.FontResult result = (FontLoader.FontResult) object;
        owner.onFontResult(result);
    }
}
