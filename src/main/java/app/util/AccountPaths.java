/*
 * Builds the file locations and storage key names for account token, user and track data. When
 * osVariant is set, each name switches to its "os" form.
 */
package app.util;

import android.content.Context;

import java.io.File;

public class AccountPaths {
    public boolean osVariant;

    public AccountPaths(boolean osVariant) {
        this.osVariant = osVariant;
    }

    public File getTokenFile(Context context) {
        // The token and user files live under the external cache dir. The track file instead uses
        // FileUtils.getCacheRootPath, which may be the external storage root or the internal files
        // dir.
        return new File(context.getExternalCacheDir(), osVariant ? ".cardoor/ostoken" : ".cardoor/token");
    }

    public File getUserFile(Context context) {
        return new File(context.getExternalCacheDir(), osVariant ? ".cardoor/osuser" : ".cardoor/user");
    }

    public File getTrackFile(Context context) {
        return new File(FileUtils.getCacheRootPath(context), osVariant ? ".cardoor/ostrack" : ".cardoor/track");
    }

    public String getTokenKey() {
        return osVariant ? "AccountOsTokenKey" : "AccountTokenKey";
    }

    public String getUserKey() {
        return osVariant ? "AccountOsUserKey" : "AccountUserKey";
    }
}
