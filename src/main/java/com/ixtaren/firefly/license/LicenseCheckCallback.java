/*
 * Receives the outcome of LicenseChecker.checkLicense: success, a missing file, an expired
 * license, or any other failure, including an invalid license.
 */
package com.ixtaren.firefly.license;

public interface LicenseCheckCallback {
  void onLicenseSucceed(LicenseWrapper<?> licenseWrapper);
  void onLicenseNotFound(LicenseFileNotFoundException licenseNotFoundException);
  void onLicenseExpired(LicenseWrapper<?> licenseWrapper, LicenseExpiredException licenseExpiredException);
  void onLicenseCheckFail(Exception generalException);
}
