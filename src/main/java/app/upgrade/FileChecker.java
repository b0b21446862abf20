/*
 * A single test deciding whether a given file is accepted.
 */
package app.upgrade;

import java.io.File;

public interface FileChecker {
    boolean accept(File file);
}
