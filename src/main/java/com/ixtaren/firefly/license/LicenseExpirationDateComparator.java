package com.ixtaren.firefly.license;

import java.util.Comparator;
import java.util.Date;

/**
 * Utility class which orders license by expiration date in descending manner. The most recent license will be first.
 * 
 * @see #compare(LicenseWrapper, LicenseWrapper)
 *
 */
public enum LicenseExpirationDateComparator implements Comparator<LicenseWrapper<?>> {
	
	/**
	 * The only instance of the class
	 */
	THE_INSTANCE;
	
	/**
	 * Licenses without an expiration date sort last, and two such licenses compare as equal.
	 */
	@Override
	public int compare(final LicenseWrapper<?> o1, final LicenseWrapper<?> o2) {
		
		final Date expirationDate1 = o1.getExpirationDate();
		final Date expirationDate2 = o2.getExpirationDate();
		
		if(expirationDate1 == null) {
			return expirationDate2 == null ? 0 : 1;
		}
		if(expirationDate2 == null) {
			return -1;
		}
		// The operands are reversed so that a later expiration date sorts first.
		return expirationDate2.compareTo(expirationDate1);
	}
}
