package com.ixtaren.firefly.license;

/**
 * Exception thrown when the license is invalid
 *
 */
public class LicenseInvalidException extends Exception {
	
	/**
	 * Kept fixed so serialized instances stay compatible across recompilations.
	 */
	private static final long serialVersionUID = 5049294911853571784L;
	
	public LicenseInvalidException(final String message) {
		super(message);
	}
}
