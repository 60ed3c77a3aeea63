package com.ixtaren.firefly.license;

import java.io.File;
import java.util.Date;

/**
 * A wrapper for license object. Contains useful info about the license
 *
 * @param <T> license type
 */
public interface LicenseWrapper<T> {
	
	/**
	 * Get license file associated with this wrapper
	 * 
	 * @return license file
	 */
	File getLicenseFile();
	
	/**
	 * Get the date when license expires.
	 * 
	 * @return expiration date
	 */
	Date getExpirationDate();
	
	/**
	 * Get license creation date, i.e. when the license first became effective
	 * 
	 * @return date when license first became effective
	 */
	Date getCreationDate();
	
	/**
	 * Get the name of the license
	 * 
	 * @return name of license
	 */
	String getLicenseName();
	
	/**
	 * Get license object. First verify the status by {@link #getStatus()}. If the status is {@link LicenseStatus#VALID}
	 * then the license can be used, otherwise it is not guaranteed that the object contains meaningful result
	 * 
	 * @return license object encapsulated in this wrapper
	 */
	T getLicense();
	
	/**
	 * Get the characteristic of the license
	 * 
	 * @return license status
	 */
	LicenseStatus getStatus();
}
