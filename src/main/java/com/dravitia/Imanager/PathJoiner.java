/*
 * Joins path segments in order through nested File objects; at least one part is required.
 */
package com.dravitia.Imanager;

import java.io.File;

public class PathJoiner {
    public static String join(String... parts) {
        File file = new File(parts[0]);

        for (int i = 1; i < parts.length; i++) {
            file = new File(file, parts[i]);
        }

        return file.getPath();
    }
}
