package com.ixtaren.firefly.license;

/**
 * General status of the license
 *
 */
public enum LicenseStatus {
	
	/**
	 * Valid license status
	 */
	VALID,
	
	/**
	 * Expired
	 */
	EXPIRED,
	
	/**
	 * Invalid signature (license is not signed or been changed)
	 */
	INVALID,
	
	/**
	 * Not licensed
	 */
	NO_LICENSE
}
