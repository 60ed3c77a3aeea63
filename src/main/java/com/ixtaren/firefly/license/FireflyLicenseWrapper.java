/*
 * License4J wrapper bound to the plugin's fixed verification key and product name, so callers only
 * supply the license file.
 */
package com.ixtaren.firefly.license;

import java.io.File;
import java.io.IOException;

public class FireflyLicenseWrapper extends License4JLicenseWrapper {

  /**
   * Passed together with PRODUCT_NAME to LicenseValidator.validate when the license file is parsed
   * during construction.
   */
  private static final String PUB_KEY = "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e000494e8f37037d17e2a4c1105e6d8627624dd7e205757e3f4e4feca9d82G028181009c2b2c461e2050dc646482794a8cf604c5e54dbbbf2be57b3b36eb84fee5e80af75d70e081e76ae90ae54c5ccfccbcdb408ff1c89e260890a08b8297c6593a97a6d37c89a06dd9b2e382e4dab100191b3f211082a04d169d8bd739a93a6e915403RSA4102413SHA512withRSA2379158c971374d736be1357fd41b932501c0905da393d0f6791464740ba60dd0203010001";
  private static final String PRODUCT_NAME = "firefly";

  public FireflyLicenseWrapper(File licenseFile) throws IOException {
    super(licenseFile, PUB_KEY, PRODUCT_NAME);
  }

}
