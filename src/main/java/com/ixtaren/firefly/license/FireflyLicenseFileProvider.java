/*
 * Concrete license provider that by default searches the plugin directory from FilesLocations. It
 * accepts files ending in .l4j and builds a FireflyLicenseWrapper for each.
 */
package com.ixtaren.firefly.license;

import com.ixtaren.firefly.utils.FilesLocations;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;

public class FireflyLicenseFileProvider
    extends AbstractLicenseFileProvider {

  public FireflyLicenseFileProvider() {
    this(FilesLocations.THE_INSTANCE.getFireflyDir());
  }

  public FireflyLicenseFileProvider(File licenseFileOrDir) {
    super(licenseFileOrDir);
  }

  private static final DirectoryStream.Filter<Path> LICENSE_FILE_FILTER = new DirectoryStream.Filter<Path>() {

    @Override
    public boolean accept(Path entry) throws IOException {
      // The suffix test is case-sensitive: a.l4j matches, while A.L4J, a.l4j.old and a.l4j.invalid
      // do not.
      return entry.toFile().getName().endsWith(".l4j");
    }
  };

  @Override
  protected DirectoryStream.Filter<Path> getFileFilter() {
    return LICENSE_FILE_FILTER;
  }

  @Override
  protected LicenseWrapper<?> createWrapper(File licenseFile) throws IOException {
    return new FireflyLicenseWrapper(licenseFile);
  }


}
