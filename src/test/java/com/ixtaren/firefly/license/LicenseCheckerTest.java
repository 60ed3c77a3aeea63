/*
 * Runs LicenseChecker over a temporary folder and records, as one string, which callback it
 * reached and with what message. The cases are an empty folder, a file of four bytes, and two text
 * files with the licence extension.
 */
package com.ixtaren.firefly.license;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence files found in the firefly folder reach the matching callback. No valid licence
 * can be made, so no check here succeeds.
 */
class LicenseCheckerTest {

    @TempDir
    Path folder;

    @Test
    void noLicenceFileIsNotFound() {
        // With no .l4j file the not-found callback runs, and its message names the folder
        // searched.
        assertEquals("not found: License file not found in " + folder, check());
    }

    @Test
    void unreadableLicenceFileIsInvalid() throws Exception {
        // Four arbitrary bytes under the .l4j extension are found but cannot be read as a licence,
        // so the check-fail callback gets the invalid-licence message.
        Files.write(folder.resolve("broken.l4j"), new byte[] {0, 1, 2, 3});

        assertEquals("failed: " + ErrorMessageProviderImpl.THE_INSTANCE.getLicenseInvalidMessage(), check());
    }

    @Test
    void ofTwoLicenceFilesOneIsKeptAndTheOtherBecomesOld() throws Exception {
        Files.writeString(folder.resolve("a.l4j"), "not a licence");
        Files.writeString(folder.resolve("b.l4j"), "not a licence either");

        // With two candidates the checker tries one and renames the other, so the result is still
        // the invalid message.
        assertEquals("failed: " + ErrorMessageProviderImpl.THE_INSTANCE.getLicenseInvalidMessage(), check());
        String[] names = folder.toFile().list();
        assertEquals(2, names.length);
        // Both files remain, and exactly one has .old added to its name.
        assertEquals(1, Arrays.stream(names).filter(name -> name.endsWith(".l4j.old")).count());
    }

    private String check() {
        // Each callback appends its tag and message, so the comparison shows which callback ran
        // and, since the whole string must match, that only one did.
        StringBuilder outcome = new StringBuilder();
        new LicenseChecker(ErrorMessageProviderImpl.THE_INSTANCE).checkLicense(
                new FireflyLicenseFileProvider(folder.toFile()), new LicenseCheckCallback() {
                    @Override
                    public void onLicenseSucceed(LicenseWrapper<?> licenseWrapper) {
                        outcome.append("succeeded");
                    }

                    @Override
                    public void onLicenseNotFound(LicenseFileNotFoundException ex) {
                        outcome.append("not found: ").append(ex.getMessage());
                    }

                    @Override
                    public void onLicenseExpired(LicenseWrapper<?> licenseWrapper, LicenseExpiredException ex) {
                        outcome.append("expired: ").append(ex.getMessage());
                    }

                    @Override
                    public void onLicenseCheckFail(Exception ex) {
                        outcome.append("failed: ").append(ex.getMessage());
                    }
                });
        return outcome.toString();
    }
}
