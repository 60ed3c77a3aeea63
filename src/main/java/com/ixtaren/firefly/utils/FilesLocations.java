package com.ixtaren.firefly.utils;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Locations of the plugin's files. The licence files and firefly.log live in the firefly folder
 * of the user's home.
 */
public enum FilesLocations {
    THE_INSTANCE;

    private static final String FIREFLY_DIR_NAME = "firefly";
    private static final Logger LOGGER = Logger.getLogger(FilesLocations.class);

    /**
     * Returns the firefly folder in user.home, making it when missing. user.home is read on every
     * call, so a changed value is followed.
     */
    public File getFireflyDir() {
        File dir = new File(System.getProperty("user.home"), FIREFLY_DIR_NAME);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LOGGER.warn("Cannot create the firefly folder: " + dir.getAbsolutePath());
        }
        return dir;
    }
}
