// Stand-in for ReadyAPI's ListenerConfiguration type, not the real product.
package com.eviware.soapui.plugins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plug-in listener class; the host puts an instance of it in the ListenerRegistry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ListenerConfiguration {
}
