/*
 * Holds the property value string "enabled" as a shared constant.
 */
package com.ixtaren.firefly;

public interface PropertyValues {
  String ENABLED = "enabled";
}
