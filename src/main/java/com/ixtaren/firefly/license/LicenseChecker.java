/*
 * Runs a license check by loading a wrapper from a provider and testing its status. The outcome
 * goes to a callback instead of being thrown, and message texts come from the injected
 * ErrorMessageProvider.
 */
package com.ixtaren.firefly.license;

import java.io.IOException;
import java.util.Date;

public class LicenseChecker {
  private final ErrorMessageProvider errorMessageProvider;

  public LicenseChecker(ErrorMessageProvider errorMessageProvider) {
    this.errorMessageProvider = errorMessageProvider;
  }

  public void checkLicense(LicenseWrapperProvider licenseProvider, LicenseCheckCallback callback) {
    try {
      LicenseWrapper<?> licenseWrapper = licenseProvider.getLicense();
      try {
        // An invalid license throws LicenseInvalidException, which skips the inner catch and
        // reaches onLicenseCheckFail. An exception thrown by onLicenseSucceed ends up there too.
        checkLicense(licenseWrapper);
        callback.onLicenseSucceed(licenseWrapper);
      } catch (LicenseExpiredException ex) {
        callback.onLicenseExpired(licenseWrapper, ex);
      }
    } catch (LicenseFileNotFoundException ex) {
      callback.onLicenseNotFound(ex);
    } catch (Exception ex) {
      callback.onLicenseCheckFail(ex);
    }

  }


  /**
   * Verifies the status of the license.
   * @throws LicenseExpiredException if license is expired.
   * @throws LicenseInvalidException if license is not valid.
   */
  private void checkLicense(LicenseWrapper<?> licenseWrapper)
      throws LicenseFileNotFoundException, IOException, LicenseExpiredException, LicenseInvalidException {
    LicenseStatus status = licenseWrapper.getStatus();
    if (LicenseStatus.VALID == status) {
      return;
    } else if (LicenseStatus.EXPIRED == status) {
      throw new LicenseExpiredException(errorMessageProvider.getLicenseExpiredMessage(licenseWrapper.getExpirationDate()));
    } else {
      throw new LicenseInvalidException(errorMessageProvider.getLicenseInvalidMessage());
    }
  }

  public interface ErrorMessageProvider {
    String getLicenseExpiredMessage(Date expirationDate);
    String getLicenseInvalidMessage();
  }


}
