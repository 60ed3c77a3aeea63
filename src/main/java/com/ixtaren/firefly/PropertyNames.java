/*
 * Shared names for properties with the TR_ prefix, kept in one place so every caller uses the same
 * spelling.
 */
package com.ixtaren.firefly;

public interface PropertyNames {
  String TR_ID = "TR_id";
  String TR_SUITE_ID = "TR_suite_id";
  String TR_PROJECT = "TR_project";
  String TR_RUN_NAME = "TR_run_name";
  String TR_PLAN_NAME = "TR_plan_name";
  String TR_MILESTONE = "TR_milestone";
}
