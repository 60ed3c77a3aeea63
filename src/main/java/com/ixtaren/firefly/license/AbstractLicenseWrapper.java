/*
 * Base license wrapper that stores the file, public key and product name. It parses the license
 * once, in the constructor, through the subclass's parseLicenseFromFile, and getLicense returns
 * that parsed value from then on.
 */
package com.ixtaren.firefly.license;

import java.io.File;
import java.io.IOException;

public abstract class AbstractLicenseWrapper<T> implements LicenseWrapper<T> {

  private final T license;
  private final File licenseFile;
  private final String pubKey;
  private final String productName;

  public AbstractLicenseWrapper(File licenseFile, String pubKey, String productName) throws IOException {
    this.pubKey = pubKey;
    this.productName= productName;
    this.licenseFile = licenseFile;
    // Parsing runs inside the superclass constructor, before any subclass instance fields are set,
    // so the parser receives its inputs as arguments.
    this.license = parseLicenseFromFile(licenseFile, pubKey, productName);
  }

  @Override
  public File getLicenseFile() {
    return licenseFile;
  }

  @Override
  public T getLicense() {
    return license;
  }

  protected String getPubKey() {
    return pubKey;
  }

  protected String getProductName() {
    return productName;
  }

  protected abstract T parseLicenseFromFile(File licenseFile, String pubKey, String productName) throws IOException;
}
