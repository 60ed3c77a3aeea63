package com.ixtaren.firefly;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J1: the host loads the plug-in.
 */
class PluginStartTest {

    @TempDir
    Path home;

    @Test
    void initializeWritesDebugLogInFireflyFolder() throws Exception {
        System.setProperty("user.home", home.toString());

        new FireflyPluginConfig().initialize();

        String log = Files.readString(home.resolve("firefly").resolve("firefly.log"));
        assertTrue(log.contains("[DEBUG]"), log);
        assertTrue(log.contains("Java version: " + System.getProperty("java.version")), log);
    }
}
