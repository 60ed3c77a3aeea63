/*
 * Locates and loads a license from a configured file or directory. getLicense first checks that
 * the path exists, then wraps a plain file directly or scans a directory with the subclass's
 * filter. During a scan, entries that cannot be wrapped are renamed with a .invalid suffix. When
 * several licenses remain, they are sorted, the first is returned and the rest are renamed with a
 * .old suffix. Subclasses supply only the file filter and the wrapper factory, so all
 * file-handling rules live here.
 */
package com.ixtaren.firefly.license;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public abstract class AbstractLicenseFileProvider implements LicenseWrapperProvider {

  private static final Logger LOGGER = Logger.getLogger(AbstractLicenseFileProvider.class);

  /**
   * Set once in the constructor and never null; it may name either a file or a directory.
   */
  private final File licenseFileOrDir;

  public AbstractLicenseFileProvider(File licenseFileOrDir) {
    if (licenseFileOrDir == null) {
      throw new IllegalArgumentException("License file could not be null");
    }
    this.licenseFileOrDir = licenseFileOrDir;
  }

  @Override
  public LicenseWrapper<?> getLicense() throws LicenseFileNotFoundException, IOException {
    return getLicense(licenseFileOrDir);
  }

  /**
   * Gets the license wrapper from the file or the directory.
   */
  protected LicenseWrapper<?> getLicense(File licenseFileOrDirectory) throws LicenseFileNotFoundException,
      IOException {
    if (!licenseFileOrDirectory.exists()) {
      throw new LicenseFileNotFoundException("License file/directory does not exist: "
              + licenseFileOrDirectory.getAbsolutePath());
    }
    if (licenseFileOrDirectory.isFile()) {
        // A single file bypasses the filter and all renaming, so a parse failure here propagates
        // as an IOException and the file stays in place.
        return createWrapper(licenseFileOrDirectory);
    } else {
      return getLicenseFileFromFolder(licenseFileOrDirectory, getFileFilter());
    }
  }

  /**
   * Picks one license from the files in the given folder that match the filter
   * and renames the remaining ones as old.
   */
  protected LicenseWrapper<?> getLicenseFileFromFolder(File folder, DirectoryStream.Filter<Path> filter)
      throws LicenseFileNotFoundException, IOException {
    List<LicenseWrapper<?>> licenseWrappers = collectLicenseWrappers(folder, filter);
    int licFilesCount = licenseWrappers.size();
    if (licFilesCount == 0) {
      throw new LicenseFileNotFoundException("License file not found in " + folder.getAbsolutePath());
    }
    // With exactly one candidate, no sorting or renaming happens.
    if (licFilesCount == 1) {
      return licenseWrappers.get(0);
    }

    sortLicenses(licenseWrappers);
    // Example: with a.l4j, b.l4j and c.l4j, the first after sorting by
    // LicenseExpirationDateComparator is returned and the other two become x.l4j.old files. A
    // suffix filter such as .l4j no longer matches those on the next scan.
    LicenseWrapper<?> wrapper = licenseWrappers.remove(0);
    handleOldLicenses(licenseWrappers);
    return wrapper;
  }

  /**
   * Sorts licenses by their expiration date.
   */
  protected void sortLicenses(List<LicenseWrapper<?>> licenseWrappers) {
    Collections.sort(licenseWrappers, LicenseExpirationDateComparator.THE_INSTANCE);
  }

  protected List<LicenseWrapper<?>> collectLicenseWrappers(File parentFolder,
                                                                 DirectoryStream.Filter<Path> fileFilter)
      throws IOException {
    List<LicenseWrapper<?>> licenseWrappers = new ArrayList<>();
    try (DirectoryStream<Path> directoryStream =
             Files.newDirectoryStream(Paths.get(parentFolder.getAbsolutePath()),
                 fileFilter)) {

      for (Path path : directoryStream) {
        File licenseFile = path.toFile();
        try {
          LicenseWrapper<?> wrapper = createWrapper(licenseFile);
          licenseWrappers.add(wrapper);
        } catch (Exception ex) {
          LOGGER.warn("Could not create wrapper for license file", ex);

          // Move the file to <name>.invalid file, so next time it is not
          // processed.
          File moveTo = path.resolveSibling(path.getFileName() + ".invalid").toFile();
          LOGGER.info("Moving " + licenseFile.getAbsolutePath() + " to " + moveTo.getAbsolutePath());
          FileUtils.moveFile(licenseFile, moveTo);
        }
      }
    }
    return licenseWrappers;
  }

  protected void handleOldLicenses(List<LicenseWrapper<?>> licenses) {
    // Each rename is attempted on its own, and a failure is only logged, so it stops neither the
    // other renames nor the license lookup.
    for (LicenseWrapper<?> licenseWrapper : licenses) {
      try {
        File licenseFile = licenseWrapper.getLicenseFile();
        File moveTo = Paths.get(licenseFile.getAbsolutePath()).resolveSibling(licenseFile.getName() + ".old").toFile();
        LOGGER.info("Moving old license " + licenseFile.getAbsolutePath() + " to " + moveTo.getAbsolutePath());
        FileUtils.moveFile(licenseFile, moveTo);
      } catch (Exception ex) {
        LOGGER.warn("Non-critical exception occurred while renaming old files", ex);
      }
    }
  }

  /**
   * Consulted only when scanning a directory.
   */
  protected abstract DirectoryStream.Filter<Path> getFileFilter();

  protected abstract LicenseWrapper<?> createWrapper(File licenseFile) throws IOException;

}
