/*
 * Maps the integer suite mode codes 1, 2 and 3 to constants, and back through getMode.
 */
package com.ixtaren.firefly.testrail;

public enum SuiteMode {
    SINGLE(1),
    SINGLE_BASELINES(2),
    MULTIPLE(3);

    private final int mode;

    SuiteMode(int mode) {
        this.mode = mode;
    }

    /**
     * An unknown code such as 0 or 4 throws IllegalArgumentException instead of returning null.
     */
    public static SuiteMode fromInt(int mode) {
        for (SuiteMode suiteMode : SuiteMode.values()) {
            if (suiteMode.mode == mode) {
                return suiteMode;
            }
        }
        throw new IllegalArgumentException("No SuiteMode for value " + mode);
    }
    
    public int getMode() {
      return  mode;
    }
}
