/*
 * Resolves a backslash-separated milestone path such as "R1\Sprint 2" to a milestone, starting
 * from the first element looked up by name in the project. Each later level matches a child by
 * name, ignoring case. Once a level is missing, it and every remaining element are created in
 * sequence, each under the previous one, with no further lookups. One StringTokenizer is shared by
 * all the private steps, so each step consumes the next path element and the tokenizer's position
 * is the only record of progress.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.testrail.model.Milestone;
import com.ixtaren.firefly.testrail.model.Project;

import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class MilestoneHelper {

  private final ObjectService objectService;

  public MilestoneHelper(ObjectService objectService) {
    this.objectService = objectService;
  }

  /**
   * Locates milestone in TestRail by milestone path or creates the missing milestones if they do not exist.
   */
  public Milestone findOrCreateMilestone(Project project, String milestonePath) {

    // A null or empty path resolves to no milestone, and nothing is created.
    if (StringUtils.isEmpty(milestonePath)) {
      return null;
    }

    StringTokenizer tokenizer = new StringTokenizer(milestonePath, "\\");
    String milestoneName = tokenizer.nextToken();

    Milestone milestone = objectService.getMilestone(project, milestoneName);

    // The first element is not found, so it is created with no parent and the rest of the path is
    // built under it.
    if (null == milestone) {
      milestone = objectService.createMilestone(project, null, milestoneName);
      return createMilestoneHierarchy(project, milestone, tokenizer);
    }

    return findOrCreateMilestone(project, milestone, tokenizer);
  }

  private Milestone findOrCreateMilestone(Project project, Milestone parent,
      StringTokenizer tokenizer) {

    // No elements left, so the current milestone is the target.
    if (!tokenizer.hasMoreTokens()) {
      return parent;
    }

    String milestoneName = tokenizer.nextToken();

    List<? extends Milestone> children = parent.getMilestones();
    // A milestone with no children cannot match, so this element and every later one are created.
    if (children == null || children.isEmpty()) {
      Milestone newMilestone = objectService.createMilestone(project, parent, milestoneName);
      return createMilestoneHierarchy(project, newMilestone, tokenizer);
    }

    // findFirst keeps list order even on a parallel stream, so the earliest child whose name
    // matches wins.
    Milestone childMilestone = children.parallelStream()
        .filter(m -> milestoneName.equalsIgnoreCase(m.getName())).findFirst().orElse(null);

    if (childMilestone == null) {
      childMilestone = objectService.createMilestone(project, parent, milestoneName);
      return createMilestoneHierarchy(project, childMilestone, tokenizer);
    }
    return findOrCreateMilestone(project, childMilestone, tokenizer);
  }

  /**
   * Each created milestone becomes the parent of the next element. If the tokenizer is already
   * exhausted, the given parent is returned unchanged.
   */
  private Milestone createMilestoneHierarchy(Project project, Milestone parent,
      StringTokenizer tokenizer) {
    Milestone parentMilestone = parent;
    while (tokenizer.hasMoreTokens()) {
      String childName = tokenizer.nextToken();
      parentMilestone = objectService.createMilestone(project, parentMilestone, childName);
    }
    return parentMilestone;
  }
}
