/*
 * Enum singleton supplying the texts that LicenseChecker puts into its expired and invalid license
 * exceptions.
 */
package com.ixtaren.firefly.license;

import com.ixtaren.firefly.utils.ThreadLocalMessageFormat;

import java.util.Date;

public enum ErrorMessageProviderImpl implements LicenseChecker.ErrorMessageProvider {
  THE_INSTANCE;

  private static final ThreadLocalMessageFormat LICENSE_EXPIRED_MSG_FORMAT =
      new ThreadLocalMessageFormat("The license is expired\nexpiration date: {0}");

  private static final String LICENSE_INVALID_MSG = "The firefly license is invalid or corrupted. "
      + "Please email support@vendor.example for support";

  @Override
  public String getLicenseExpiredMessage(Date expirationDate) {
    // The date fills placeholder {0}, giving a two-line message with the expiration date on the
    // second line.
    return LICENSE_EXPIRED_MSG_FORMAT.format(expirationDate);
  }

  @Override
  public String getLicenseInvalidMessage() {
    return LICENSE_INVALID_MSG;
  }

}
