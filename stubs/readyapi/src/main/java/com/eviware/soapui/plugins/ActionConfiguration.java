// Stand-in for ReadyAPI's ActionConfiguration type, not the real product.
package com.eviware.soapui.plugins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plug-in action and names the menu it goes in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionConfiguration {
    String actionGroup() default "";

    String beforeAction() default "";
}
