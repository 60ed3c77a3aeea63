package com.ixtaren.firefly.testrail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public final class DateTimeUtils {

  private DateTimeUtils() {
    super();
  }

  /**
   * Milliseconds are divided by 1000 and rounded up, so 1500 ms gives 2 and 1000 ms gives 1.
   */
  public static long getUnixTimeStamp(Date date) throws NullPointerException {
    if (date == null) {
      throw new NullPointerException("Date cannot be null");
    }
    return BigDecimal.valueOf(date.getTime()).divide(BigDecimal.valueOf(1000), RoundingMode.CEILING)
        .longValue();
  }

  public static Date getDateFromUnixTimeStamp(long timeStamp) {
    return new Date(timeStamp * 1000L);
  }


  /**
   * @param elapsedMillisec elapsed time in milliseconds
   * @return elapsed time in seconds rounded to the nearest second (at least 1) plus 's' as suffix
   */
  public static String getTestRailElapsedInSeconds(long elapsedMillisec) {
    // 499 ms rounds to 0 and is reported as "1s"; 1500 ms rounds to "2s".
    long valueInSec = Math.round(elapsedMillisec / 1000.0);
    return String.valueOf((valueInSec == 0) ? 1 : valueInSec) + "s";
  }
}
