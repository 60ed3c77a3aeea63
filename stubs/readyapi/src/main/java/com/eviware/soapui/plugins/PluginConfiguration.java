// Stand-in for ReadyAPI's PluginConfiguration type, not the real product.
package com.eviware.soapui.plugins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginConfiguration {
    String groupId();

    String name();

    String version();

    boolean autoDetect() default false;

    String description() default "";

    String infoUrl() default "";
}
