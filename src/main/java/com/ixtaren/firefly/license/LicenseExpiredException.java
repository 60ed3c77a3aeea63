package com.ixtaren.firefly.license;

/**
 * Exception thrown when the license is expired
 *
 */
public class LicenseExpiredException extends Exception {
	
	/**
	 * Kept fixed so serialized instances stay compatible across recompilations.
	 */
	private static final long serialVersionUID = -5285869376976854598L;
	
	public LicenseExpiredException(final String message) {
		super(message);
	}
}
