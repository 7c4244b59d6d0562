/*
 * Accepts only regular files whose names begin with session_, the prefix Session uses for its
 * default names.
 */
package com.cyvotia.app168982.session;

import java.io.File;
import java.io.FileFilter;

public class SessionFileFilter implements FileFilter {

    @Override
    public boolean accept(File f) {
        return f.isFile() && f.getName().startsWith("session_");
    }
}
