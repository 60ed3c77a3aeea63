package com.ixtaren.firefly.license;

/**
 * Exception thrown when license file is not found
 *
 */
public class LicenseFileNotFoundException extends Exception {
	
	/**
	 * Kept fixed so serialized instances stay compatible across recompilations.
	 */
	private static final long serialVersionUID = -8857288672501858100L;
	
	public LicenseFileNotFoundException(final String message) {
		super(message);
	}
	
}
