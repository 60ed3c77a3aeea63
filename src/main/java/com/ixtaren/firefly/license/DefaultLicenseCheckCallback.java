/*
 * Reports license-check failures to the user. The general-failure, not-found and expired callbacks
 * all go through reportError, which writes to the SoapUI log and then either logs an error when
 * headless or shows a dialog in the graphical environment. Success handling is left to subclasses,
 * and the protected getters let them replace the fixed not-found and expired texts.
 */
package com.ixtaren.firefly.license;

import com.ixtaren.firefly.utils.ErrorDialog;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.UISupport;

import org.apache.log4j.Logger;

public abstract class DefaultLicenseCheckCallback implements LicenseCheckCallback {

  private static final String LICENSE_NOT_FOUND_MESSAGE = "Cannot find the firefly license file. " +
      "Please place the firefly license file into <user_home>/firefly folder and restart application.\n" +
      "If you do not wish to see this message again, please un-install the firefly plugin";
  private static final String LICENSE_NOT_FOUND_DIALOG_LABEL = "Cannot find the license file";
  private static final String LICENSE_EXPIRED_MESSAGE = "The firefly license has expired. " +
      "Please contact support@vendor.example for license renewal or purchase.\n" +
      "If you do not wish to see this message again, please un-install the firefly plugin";
  private static final String LICENSE_EXPIRED_DIALOG_LABEL = "The license has expired";

  private static final Logger LOGGER = Logger.getLogger(DefaultLicenseCheckCallback.class);

  @Override
  public void onLicenseCheckFail(Exception generalException) {
    reportError(generalException.getMessage(), "License check failed", generalException);
  }

  @Override
  public void onLicenseNotFound(LicenseFileNotFoundException licenseNotFoundException) {
    // The exception's own message is ignored; the fixed text tells the user where to place the
    // license file.
    reportError(getMessageForFileNotFoundException(), getTitleForFileNotFoundException(), null);
  }

  @Override
  public void onLicenseExpired(LicenseWrapper<?> licenseWrapper, LicenseExpiredException licenseExpiredException) {
    reportError(getMessageForExpiredLicenseException(), getTitleForExpiredLicenseException(), null);
  }

  private void reportError(String errorMessage, String errDialogTitle, Throwable t) {
    SoapUI.log("Error: " + errorMessage);
    // Headless runs log through log4j instead of opening a dialog, since no window can be shown.
    if (!SoapUI.usingGraphicalEnvironment()) {
      LOGGER.error(errorMessage);
    } else {
      UISupport.showDialog(new ErrorDialog(errorMessage, errDialogTitle));
      // Only the general-failure path passes a throwable, so only that path adds a stack trace to
      // the SoapUI error log.
      if (t != null) {
        SoapUI.logError(t);
      }
    }
  }

  protected String getMessageForFileNotFoundException() {
    return LICENSE_NOT_FOUND_MESSAGE;
  }

  protected String getTitleForFileNotFoundException() {
    return LICENSE_NOT_FOUND_DIALOG_LABEL;
  }

  protected String getMessageForExpiredLicenseException() {
    return LICENSE_EXPIRED_MESSAGE;
  }

  protected String getTitleForExpiredLicenseException() {
    return LICENSE_EXPIRED_DIALOG_LABEL;
  }
}
