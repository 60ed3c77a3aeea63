/*
 * Adapts a License4J license to the plugin's wrapper contract. The file text is validated once at
 * construction, and the expiration date, creation date and status are then read from the resulting
 * License object.
 */
package com.ixtaren.firefly.license;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;
import com.license4j.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * License wrapper backed by a License4J license read from a file.
 */
public abstract class License4JLicenseWrapper extends AbstractLicenseWrapper<License> {

  private static final Logger LOGGER = Logger.getLogger(License4JLicenseWrapper.class);

  public License4JLicenseWrapper(File licenseFile, String pubKey, String productName) throws IOException {
    super(licenseFile, pubKey, productName);
  }

  @Override
  public Date getExpirationDate() {
    LicenseText text = getLicense().getLicenseText();
    // With no license text both dates are null, and the expired message in LicenseChecker then
    // receives null.
    if (text == null) {
      return null;
    }

    return text.getLicenseExpireDate();
  }

  @Override
  public Date getCreationDate() {
    LicenseText text = getLicense().getLicenseText();
    if (text == null) {
      return null;
    }

    // The Date constructor treats the generation time as epoch milliseconds.
    return new Date(text.getLicenseGenerationDateTime());
  }

  @Override
  public String getLicenseName() {
    return getLicenseFile().getName();
  }

  @Override
  protected License parseLicenseFromFile(File licenseFile, String pubKey, String productName) throws IOException {
    String licenseString = FileUtils.readFile(licenseFile.getAbsolutePath());
    // Validation happens here, so getStatus later only reads the stored result.
    return LicenseValidator.validate(licenseString, pubKey, productName,
        null, null, null, null);
  }

  @Override
  public LicenseStatus getStatus() {
    ValidationStatus licenseStatus = getLicense().getValidationStatus();
    LOGGER.debug("License4j license status: " + licenseStatus);
    // Only LICENSE_VALID and LICENSE_EXPIRED map to their own statuses; every other validation
    // status counts as INVALID.
    switch (licenseStatus) {
      case LICENSE_VALID:
        return LicenseStatus.VALID;
      case LICENSE_EXPIRED:
        return LicenseStatus.EXPIRED;
      default:
        return LicenseStatus.INVALID;
    }
  }
}
