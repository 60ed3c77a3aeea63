/*
 * Holds one plan entry as mapped to JSON: its string id, name, suite, runs and selected case ids.
 * Runs given through setRuns are copied into RunBean instances, so the entry holds only its own
 * bean type.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.PlanEntry;
import com.ixtaren.firefly.testrail.model.Run;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PlanEntryBean implements PlanEntry {

    /**
     * Held as a String, unlike the int ids of the entity beans.
     */
    private String id;

    private String name;

    @SerializedName("suite_id")
    private int suiteId;

    private List<RunBean> runs;

    @SerializedName("case_ids")
    private List<Integer> caseIds;

    /**
     * Fixed at false with no setter, so every serialized entry carries include_all false alongside
     * its case_ids.
     */
    @SerializedName("include_all")
    private final boolean includeAll = false;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getSuiteId() {
        return this.suiteId;
    }

    @Override
    public List<? extends Run> getRuns() {
        // Created lazily so callers always get a non-null list.
        if (this.runs == null) {
            this.runs = new ArrayList<>();
        }
        return this.runs;
    }

    @Override
    public void setSuiteId(int suiteId) {
        this.suiteId = suiteId;
    }

    @Override
    public void setRuns(List<? extends Run> runs) {
        // Null clears the runs; the next getRuns then returns a new empty list.
        if (runs == null) {
            this.runs = null;
            return;
        }
        this.runs = runs.stream()
                .map(run -> {
                    // Every run, even one that is already a RunBean, is copied into a new RunBean.
                    RunBean bean = new RunBean();
                    bean.adoptProperties(run);
                    return bean;
                })
                .collect(Collectors.toList());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getCaseIds() {
        return caseIds;
    }

    public void setCaseIds(List<Integer> caseIds) {
        this.caseIds = caseIds;
    }

}
