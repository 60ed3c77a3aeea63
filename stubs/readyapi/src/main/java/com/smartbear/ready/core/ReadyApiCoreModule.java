// Stand-in for ReadyAPI's ReadyApiCoreModule type, not the real product.
package com.smartbear.ready.core;

public class ReadyApiCoreModule {
    public static final String READY_API_VERSION = "stand-in";
}
