package com.ixtaren.firefly.license;

import java.io.IOException;

/**
 * Provider of {@link LicenseWrapper}s
 */
public interface LicenseWrapperProvider {
	
	/**
	 * Get the most actual license
	 * 
	 * @return the most actual license
	 * @throws LicenseFileNotFoundException if license file is not found
	 * @throws IOException if license cannot be read
	 */
	LicenseWrapper<?> getLicense() throws LicenseFileNotFoundException, IOException;
	
}
