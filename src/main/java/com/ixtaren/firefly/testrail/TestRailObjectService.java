/*
 * Maps model objects onto calls through one shared TestRail client: lookups send GET requests and
 * return what the client gives back, sometimes keeping only the first list item a name filter
 * accepts, while saves and adds send POST requests. Projects, suites, sections and cases are saved
 * through one generic save. It picks a bean factory by object type and builds a bean. It sends an
 * add request when the bean's id is not positive and an update request otherwise, then copies the
 * response onto the caller's object. Runs, results, plans, plan entries and milestones are built
 * from bean classes or sent as they are, after their ids are checked. Every child save rejects a
 * parent id that is not positive, so parents need server ids before their children are saved.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.testrail.api.ApiGetMethod;
import com.ixtaren.firefly.testrail.api.ApiPostMethod;
import com.ixtaren.firefly.testrail.api.BeanFactory;
import com.ixtaren.firefly.testrail.api.CaseBeanFactory;
import com.ixtaren.firefly.testrail.api.CaseField;
import com.ixtaren.firefly.testrail.api.CaseParameters;
import com.ixtaren.firefly.testrail.api.GetRunsParameter;
import com.ixtaren.firefly.testrail.api.Identifiable;
import com.ixtaren.firefly.testrail.api.MilestoneBean;
import com.ixtaren.firefly.testrail.api.PlanBean;
import com.ixtaren.firefly.testrail.api.PlanEntryBean;
import com.ixtaren.firefly.testrail.api.ProjectBeanFactory;
import com.ixtaren.firefly.testrail.api.ResultBean;
import com.ixtaren.firefly.testrail.api.ResultBeanFactory;
import com.ixtaren.firefly.testrail.api.ResultParameter;
import com.ixtaren.firefly.testrail.api.Results;
import com.ixtaren.firefly.testrail.api.RunBean;
import com.ixtaren.firefly.testrail.api.SectionBeanFactory;
import com.ixtaren.firefly.testrail.api.SectionParameter;
import com.ixtaren.firefly.testrail.api.SuiteBeanFactory;
import com.ixtaren.firefly.testrail.api.TestRailClient;
import com.ixtaren.firefly.testrail.api.UpdatePlanEntryParameter;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.HasName;
import com.ixtaren.firefly.testrail.model.Milestone;
import com.ixtaren.firefly.testrail.model.ObjectType;
import com.ixtaren.firefly.testrail.model.Plan;
import com.ixtaren.firefly.testrail.model.PlanEntry;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Result;
import com.ixtaren.firefly.testrail.model.Run;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;
import com.ixtaren.firefly.testrail.model.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Defines methods for creating TestRail object hierarchy.
 * <br>
 * This is the most general mediator of TestRail objects model and API beans implementation
 */
public class TestRailObjectService implements ObjectService {

	/**
	 * Set once in the constructor and used by every request this service sends, so all operations
	 * go to the same API endpoint and share its session state, if any.
	 */
	private final TestRailClient client;

	private static final Logger LOGGER = Logger.getLogger(TestRailObjectService.class);

	/**
	 * Only these four types can go through the generic save; any other type makes it throw a
	 * RuntimeException. Runs, results, plans and milestones are built by hand instead.
	 */
	private static final Map<ObjectType, BeanFactory<?>> TYPE_TO_FACTORY;

	static {
		final Map<ObjectType, BeanFactory<?>> tempMap = new HashMap<>();
		tempMap.put(ObjectType.PROJECT, ProjectBeanFactory.THE_INTANCE);
		tempMap.put(ObjectType.SUITE, SuiteBeanFactory.THE_INSTANCE);
		tempMap.put(ObjectType.SECTION, SectionBeanFactory.THE_INSTANCE);
		tempMap.put(ObjectType.CASE, CaseBeanFactory.THE_INSTANCE);

		// Wrapped as unmodifiable after filling, so the shared static lookup cannot change once
		// the class is loaded.
		TYPE_TO_FACTORY = Collections.unmodifiableMap(tempMap);
	}

	/**
	 * Constructor, uses provided client to send requests to TestRail API
	 * 
	 * @param client an object responsible for sending requests to API
	 */
	public TestRailObjectService(TestRailClient client) {
		this.client = client;
	}

	// ************* Methods for working with projects ******************/

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getProjects()
	 */
	@Override
	public List<Project> getProjects() {
		// GET_PROJECTS takes no parameter, so null is passed.
		return client.executeGetRequest(ApiGetMethod.GET_PROJECTS, null);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getProject(int)
	 */
	@Override
	public Project getProject(int id) {
		return client.executeGetRequest(ApiGetMethod.GET_PROJECT, id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#save(com.ixtaren.firefly.testrail.model.Project)
	 */
	@Override
	public void save(Project project) {
		if (project == null) {
			throw new NullPointerException("Project is null");
		}

		// Adding a project needs no parent, so the add parameter is null, while updating uses the
		// project's own id; the copier writes the server response back into the caller's project.
		save(ApiPostMethod.ADD_PROJECT, ApiPostMethod.UPDATE_PROJECT, project, null, project.getId(), (source, dest) -> {
			dest.adoptProperties(source);
			return null;
		});
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getProject(java.lang.String)
	 */
	@Override
	public Project getProject(String name) {
		LOGGER.debug("Getting project by name: " + name);
		// Fetches every project and keeps the first whose name matches exactly, case included; a
		// null name is rejected by the filter constructor before any request is sent.
		return getObject(ApiGetMethod.GET_PROJECTS, null, new NameFilter<Project>(name));
	}

	// ************** Methods for working with suites ***************** //

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getSuites(com.ixtaren.firefly.testrail.model.Project)
	 */
	@Override
	public List<Suite> getSuites(Project project) {

		final int projectId = project.getId();
		// A project with no id yet gives null instead of an exception, unlike most lookups here,
		// so callers must handle null.
		if (projectId <= 0) {
			return null;
		}

		return client.executeGetRequest(ApiGetMethod.GET_SUITES, project.getId());
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getSuite(com.ixtaren.firefly.testrail.model.Project,
	 * java.lang.String)
	 */
	@Override
	public Suite getSuite(Project project, String name) {
		return getObject(ApiGetMethod.GET_SUITES, project.getId(), new NameFilter<Suite>(name));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getSuite(int)
	 */
	@Override
	public Suite getSuite(int id) {
		return client.executeGetRequest(ApiGetMethod.GET_SUITE, id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#save(com.ixtaren.firefly.testrail.model.Suite)
	 */
	@Override
	public void save(Suite suite) {
		if (suite == null) {
			throw new NullPointerException("Suite is null");
		}

		final int suiteId = suite.getId();
		final int projectId = suite.getProjectId();

		// The check runs even when the suite has an id and is updated, because the project id is
		// computed before the add or update branch is chosen.
		if (projectId <= 0) {
			throw new IllegalArgumentException("Project id must be set if suite id is not set");
		}

		// Example: a suite with id 0 and project id 5 goes to ADD_SUITE with parameter 5; a suite
		// with id 12 goes to UPDATE_SUITE with parameter 12.
		save(ApiPostMethod.ADD_SUITE, ApiPostMethod.UPDATE_SUITE, suite, projectId, suiteId, (source, dest) -> {
			dest.adoptProperties(source);
			return null;
		});
	}

	// ****************** Managing testing sections ***************************** //

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getSections(com.ixtaren.firefly.testrail.model.Suite)
	 */
	@Override
	public List<Section> getSections(Suite suite) {

		if (suite == null) {
			return null;
		}

		final int projectId = suite.getProjectId();
		final int suiteId = suite.getId();

		return getSections(projectId, suiteId);
	}

	/**
	 * Both ids must be positive; otherwise this throws rather than returning null, so a non-null
	 * suite that was never saved fails here.
	 */
	private List<Section> getSections(int projectId, int suiteId) {

		if (projectId > 0 && suiteId > 0) {
			return client.executeGetRequest(ApiGetMethod.GET_SECTIONS, new SectionParameter(projectId, suiteId));
		}

		throw new IllegalArgumentException("Suite must contain both: id and project_id");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getSection(int)
	 */
	@Override
	public Section getSection(int id) {
		return client.executeGetRequest(ApiGetMethod.GET_SECTION, id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getSection(com.ixtaren.firefly.testrail.model.Suite,
	 * java.lang.String)
	 */
	@Override
	public Section getSection(Suite suite, String name) {
		// Exact, case-sensitive name match over all sections of the suite, whatever their parent.
		return getObject(ApiGetMethod.GET_SECTIONS,
				new SectionParameter(suite.getProjectId(), suite.getId()),
				new NameFilter<Section>(name));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#save(com.ixtaren.firefly.testrail.model.Project,
	 * com.ixtaren.firefly.testrail.model.Section)
	 */
	@Override
	public void save(Project project, Section section) {

		// A section must carry its suite id even when updated. Adding uses the project id as the
		// parameter and updating uses the section id.
		final int suiteId = section.getSuiteId();

		if (suiteId <= 0) {
			throw new IllegalArgumentException("Suite id must be set");
		}

		final int sectionId = section.getId();
		final int projectId = project.getId();

		if (projectId <= 0) {
			throw new IllegalArgumentException("Project id must be set");
		}

		save(ApiPostMethod.ADD_SECTION, ApiPostMethod.UPDATE_SECTION, section, projectId, sectionId, (source, dest) -> {
			dest.adoptProperties(source);
			return null;
		});
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getSections(com.ixtaren.firefly.testrail.model.Suite,
	 * com.ixtaren.firefly.testrail.model.Section)
	 */
	@Override
	public List<Section> getSections(Suite suite, Section parent) {
		// Lists every section of the suite and keeps direct children of the parent only, not
		// deeper descendants.
		final List<Section> sections = getSections(suite);

		// No sections at all gives null, while sections with none under this parent give an empty
		// list.
		if (sections == null || sections.isEmpty()) {
			return null;
		}

		final List<Section> children = new ArrayList<>();

		final int parentId = parent.getId();

		for (Section section: sections) {
			// Example: with parent id 7, sections whose parent ids are 7, 3 and 7 yield the first
			// and third.
			if (parentId == section.getParentId()) {
				children.add(section);
			}
		}

		return children;
	}

	// ******************** Managing test cases ******************************* //

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getCases(com.ixtaren.firefly.testrail.model.Suite,
	 * com.ixtaren.firefly.testrail.model.Section)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Case<?>> getCases(Suite suite, Section section) {

		if (suite == null) {
			throw new NullPointerException("Suite is null");
		}

		if (section == null) {
			throw new NullPointerException("Section is null");
		}

		final int suiteId = suite.getId();
		final int projectId = suite.getProjectId();

		// The section id is passed unchecked, so only the suite's two ids are validated here.
		if (suiteId > 0 && projectId > 0) {
			return client.executeGetRequest(ApiGetMethod.GET_CASES,
					new CaseParameters(projectId, suiteId, section.getId()));
		}

		throw new IllegalArgumentException("Both project_id and suite_id must be set");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getCase(com.ixtaren.firefly.testrail.model.Suite,
	 * com.ixtaren.firefly.testrail.model.Section, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Case<?> getCase(Suite suite, Section section, String name) {
		// Returns the first case in the listed section whose name matches exactly.
		return getObject(ApiGetMethod.GET_CASES,
				new CaseParameters(suite.getProjectId(), suite.getId(), section.getId()),
				new NameFilter<Case<?>>(name));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getCase(int)
	 */
	@Override
	public Case<?> getCase(int id) {
		return client.executeGetRequest(ApiGetMethod.GET_CASE, id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#save(com.ixtaren.firefly.testrail.model.Section,
	 * com.ixtaren.firefly.testrail.model.Case)
	 */
	@Override
	public void save(Section section, Case<?> testCase) {

		if (testCase == null) {
			throw new NullPointerException("Case is null");
		}

		final int caseId = testCase.getId();
		final int sectionId = section.getId();

		// New cases are added under the section id, and existing ones are updated by their own
		// case id.
		if (sectionId <= 0) {
			throw new IllegalArgumentException("Section id must be set");
		}

		save(ApiPostMethod.ADD_CASE, ApiPostMethod.UPDATE_CASE, testCase, sectionId, caseId, (source, dest) -> {
			dest.adoptProperties(source);
			return null;
		});
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getSection(com.ixtaren.firefly.testrail.model.Suite,
	 * com.ixtaren.firefly.testrail.model.Section, java.lang.String)
	 */
	@Override
	public Section getSection(Suite suite, Section parent, String name) {

		// With no parent the search covers all sections of the suite, so a match at any depth may
		// be returned.
		if (parent == null) {
			return getSection(suite, name);
		}

		// The section must match both name and parent id; a parent whose id is not positive makes
		// the filter constructor throw.
		return getObject(ApiGetMethod.GET_SECTIONS,
				new SectionParameter(suite.getProjectId(), suite.getId()),
				new SectionParentAndNameFilter(name, parent.getId()));
	}

	//****************** Generic helper methods ************************************//

	public <T> T getObject(int id, ApiGetMethod<T, Integer> getMethod) {
		return client.executeGetRequest(getMethod, id);
	}

	/**
	 * Loads the whole list with one request and returns the first item the filter accepts in list
	 * order, or null when the list is null or nothing matches.
	 */
	public <T extends HasName, P> T getObject(ApiGetMethod<List<T>, P> method,
			P param,
			Filter<T> filter) {
		final List<T> allItems = client.executeGetRequest(method, param);

		if (allItems == null) {
			return null;
		}

		for (T item : allItems) {
			if (filter.test(item)) {
				return item;
			}
		}

		return null;
	}

	public <T extends Identifiable, P, P1>
		void save(ApiPostMethod<T, P> addMethod,
				ApiPostMethod<T, P1> updateMethod,
				T object,
				P addParameter,
				P1 updateParameter,
				BiFunction<T, T, Void> copierFunction) {

		// The unchecked cast holds because each factory is registered under the type of object it
		// builds.
		@SuppressWarnings("unchecked")
		final BeanFactory<T> factory = (BeanFactory<T>) TYPE_TO_FACTORY.get(object.getType());

		if (factory == null) {
			throw new RuntimeException("Could not handle object of type: " + object.getType());
		}

		final T bean = factory.create(object);
		// The add or update choice is made from the bean's id, not directly from the model object.
		final int objectId = bean.getId();
		final T newBean;
		if (objectId <= 0) {
			//Creation
			newBean = client.executePostRequest(addMethod, bean, addParameter);
		} else {
			//Updating
			newBean = client.executePostRequest(updateMethod, bean, updateParameter);
		}

		// Source is the server response and destination is the caller's object, so the caller's
		// object takes the values the server returned.
		copierFunction.apply(newBean, object);
	}

	//********** Managing runs ************************************************//

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#addRun(com.ixtaren.firefly.testrail.model.Project,
	 * com.ixtaren.firefly.testrail.model.Suite, com.ixtaren.firefly.testrail.model.Milestone,
	 * java.lang.String, java.util.List)
	 */
	@Override
	public Run addRun(Project project, Suite suite, Milestone milestone, String runName, List<Integer> casesIds) {

		// Project and suite must both be saved first; the milestone is optional but must have an
		// id when given.
		assertId(project);
		assertId(suite);

		final RunBean runBean = new RunBean();
		runBean.setCaseIds(casesIds);
		runBean.setName(runName);
		runBean.setSuiteId(suite.getId());

		if (milestone != null) {
			assertId(milestone);
			runBean.setMilestoneId(milestone.getId());
		}

		// The run is posted under the project id, and the client's response is returned as a new
		// Run without changing the inputs.
		return client.executePostRequest(ApiPostMethod.ADD_RUN, runBean, project.getId());
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#updateRun(com.ixtaren.firefly.testrail.model.Run)
	 */
	@Override
	public void updateRun(Run run) {

		final int runId = run.getId();

		if (runId <= 0) {
			throw new IllegalArgumentException("Run must have id");
		}

		// The run object is sent directly, with no bean conversion, and the response is then
		// copied back into it.
		final Run runBean = client.executePostRequest(ApiPostMethod.UPDATE_RUN, run, run.getId());
		run.adoptProperties(runBean);
	}

	//*********** Managing results **************************************//

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#addResult(com.ixtaren.firefly.testrail.model.Run,
	 * com.ixtaren.firefly.testrail.model.Case, com.ixtaren.firefly.testrail.model.Result)
	 */
	@Override
	public void addResult(Run run, Case<?> testCase, Result result) {

		final int runId = run.getId();

		if (runId <= 0) {
			throw new IllegalArgumentException("Run must have an id");
		}

		final int caseId = testCase.getId();

		if (caseId <= 0) {
			throw new IllegalArgumentException("Case must have an id");
		}

		// The result is converted to a bean and posted for one run and case pair; the response is
		// copied back into the same result object.
		result.adoptProperties(client.executePostRequest(ApiPostMethod.ADD_RESULT_FOR_TEST_CASE,
				ResultBeanFactory.THE_INSTANCE.create(result),
				new ResultParameter(runId, caseId )));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#addResults(com.ixtaren.firefly.testrail.model.Run,
	 * java.util.List)
	 */
	@Override
	public void addResults(Run run, List<Result> results) {
		final int runId = run.getId();

		if (runId <= 0) {
			throw new IllegalArgumentException("Run must have an id");
		}

		// Each result is wrapped into a bean, and all of them are sent in one request for the run.
		final Results resultsObject = new Results(results.stream().map(res -> new ResultBean(res)).collect(Collectors.toList()));

		final Results newResults = client.executePostRequest(ApiPostMethod.ADD_RESULTS_FOR_TEST_CASES,
				resultsObject,
				runId);
		List<ResultBean> newResultsList = newResults.getResults();
		// Response entries are matched to inputs by position, so the response must list them in
		// the same order and hold no more entries than results. Example: three results sent means
		// response entries 0 to 2 are copied onto results 0 to 2.
		for (int i = 0; i < newResultsList.size(); i++) {
			results.get(i).adoptProperties(newResultsList.get(i));
		}
	}

	/**
	 * Filter for {@link HasName} objects by name
	 *
	 * @param <T>
	 */
	private class NameFilter <T extends HasName> implements Filter<T> {

		/**
		 * Matching is exact and case-sensitive, unlike the case-insensitive plan and milestone
		 * lookups below.
		 */
		private final String name;

		public NameFilter(String name) {
			if (name == null) {
				throw new IllegalArgumentException("Name must be not null when searching by name");
			}

			this.name = name;
		}

		@Override
		public boolean test(T object) {
			// An object with a null name never matches, because the stored name is the receiver of
			// equals.
			return name.equals(object.getName());
		}

	}

	/**
	 * Adds a parent id check to the name match, so a section with the same name under another
	 * parent is skipped.
	 */
	private class SectionParentAndNameFilter extends NameFilter<Section> {

		private final int parentId;

		public SectionParentAndNameFilter(String name, int parentId) {
			super(name);

			if (parentId <= 0) {
				throw new IllegalArgumentException("parent_id must be set when searching by parent section");
			}

			this.parentId = parentId;
		}

		@Override
		public boolean test(Section object) {
			// The name is tested first, and the parent id is compared only for sections whose
			// names already match.
			if (super.test(object) && parentId == object.getParentId()) {
				return true;
			}

			return false;
		}

	}

	/**
	 * A local filter type, separate from the standard predicate interface, bounded to named
	 * objects so the name filters fit it.
	 */
	private interface Filter<T extends HasName> {
		boolean test(T object);
	}

	//************* Managing cases fields ***********************************************//

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getCaseFields()
	 */
	@Override
	public List<CaseField> getCaseFields() {
		// The list of case fields takes no parameter, so null is passed.
		return client.executeGetRequest(ApiGetMethod.GET_CASE_FIELDS, null);
	}

	//*********** Managing Tests ****************************************************//

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getTests(com.ixtaren.firefly.testrail.model.Run)
	 */
	@Override
	public List<Test> getTests(Run run) {

		final int runId = run.getId();

		if (runId <= 0) {
			throw new IllegalArgumentException("Run must have an id");
		}

		// Fetches the tests of the run by its id through the id-based helper.
		return getObject(runId, ApiGetMethod.GET_TESTS);
	}

	//************ Managing runs and results for them *****************************//

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getNotCompletedRuns(com.ixtaren.firefly.testrail.
	 * model.Project, com.ixtaren.firefly.testrail.model.Suite)
	 */
	@Override
	public List<Run> getNotCompletedRuns(Project project, Suite suite) {
		final int projectId = project.getId();

		if (projectId <= 0) {
			throw new IllegalArgumentException("Project must have an id");
		}

		// The project id is checked, but the suite id is passed as given.
		return client.executeGetRequest(ApiGetMethod.GET_RUNS, new GetRunsParameter(projectId, suite.getId()));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixtaren.firefly.testrail.ObjectService#getRun(com.ixtaren.firefly.testrail.model.Project, com
	 * .ixtaren.firefly.testrail.model.Suite, java.lang.String)
	 */
	@Override
	public Run getRun(Project project, Suite suite, String runName) {
		// The suite id is checked here, and the project id is checked in the call below.
		final int suiteId = suite.getId();

		if (suiteId <= 0) {
			throw new IllegalArgumentException("Suite must have an id");
		}

		final List<Run> allRuns = getNotCompletedRuns(project, suite);

		if (allRuns == null || allRuns.isEmpty()) {
			return null;
		}

		// Exact name match; a null runName matches no run and gives null.
		return allRuns.stream().filter(run -> run.getName().equals(runName)).findFirst().orElse(null);
	}

	// ************** Plans Management *************************************************//

	@Override
	public List<Plan> getActivePlans(Project project) {
		// Returns whatever the client gives for the project's active plans, including null.
		assertId(project);

		return getObject(project.getId(), ApiGetMethod.GET_ACTIVE_PLANS);
	}

	@Override
	public Plan getPlan(int id) {
		return getObject(id, ApiGetMethod.GET_PLAN);
	}

	@Override
	public Plan getPlan(Project project, String name) {

		final List<Plan> allPlans = getActivePlans(project);

		if (allPlans == null) {
			return null;
		}

		// findFirst keeps list order even on a parallel stream, so this is the first
		// case-insensitive match; a null name matches nothing.
		final Plan plan = allPlans.parallelStream().filter( p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);

		if (plan == null) {
			return null;
		}

		// The result comes from a separate request by the matched id, not from the list entry.
		return getPlan(plan.getId());
	}

	/**
	 * Shared precondition for saved objects: ids of zero or below are rejected, with a message
	 * that starts with the object's type.
	 */
	private void assertId(Identifiable object) {
		if (object.getId() <= 0) {
			throw new IllegalArgumentException(object.getType() + " must have an id");
		}
	}

	@Override
	public Plan createPlan(Project project, Milestone milestone, String name) {
		assertId(project);

		// Only the name, plus a milestone id when one is given, is set on the new plan bean.
		final PlanBean bean = new PlanBean();
		bean.setName(name);

		if (milestone != null) {
			assertId(milestone);
			bean.setMilestoneId(milestone.getId());
		}

		return client.executePostRequest(ApiPostMethod.ADD_PLAN, bean, project.getId());
	}

	@Override
	public PlanEntry addPlanEntry(Plan plan, Suite suite, String runName, List<Integer> testCasesIds) {
		assertId(plan);
		assertId(suite);

		final int suiteId = suite.getId();

		// The entry and its single run get the same suite id, name and case ids.
		final PlanEntryBean entry = new PlanEntryBean();
		entry.setSuiteId(suiteId);
		entry.setName(runName);
		entry.setCaseIds(testCasesIds);

		final RunBean run = new RunBean();
		run.setSuiteId(suiteId);
		run.setName(runName);
		run.setCaseIds(testCasesIds);

		entry.setRuns(Arrays.asList(run));

		// Posted under the plan id; the response is returned without changing the plan.
		return client.executePostRequest(ApiPostMethod.ADD_PLAN_ENTRY, entry, plan.getId());
	}

	@Override
	public void updatePlanEntry(Plan plan, PlanEntry entry, List<Integer> testCasesIds) {
		assertId(plan);

		// Plan entry ids are strings, so null and empty are rejected instead of non-positive
		// numbers.
		final String entryId = entry.getId();
		if (StringUtils.isEmpty(entryId)) {
			throw new IllegalArgumentException("Plan entry must have an id");
		}

		// The bean carries only the new case ids, so only they are sent in this update.
		final PlanEntryBean bean = new PlanEntryBean();
		bean.setCaseIds(testCasesIds);

		// Posted with the plan id and entry id together; the response is copied back into the
		// caller's entry.
		entry.adoptProperties(client.executePostRequest(ApiPostMethod.UPDATE_PLAN_ENTRY,
				bean,
				new UpdatePlanEntryParameter(plan.getId(), entryId)));
	}

	// ******************* Managing Milestones *********************************//

	@Override
	public List<Milestone> getActiveMilestones(Project project) {
		assertId(project);
		return client.executeGetRequest(ApiGetMethod.GET_ACTIVE_MILESTONES, project.getId());
	}

	@Override
	public Milestone getMilestone(int milestoneId) {
		return getObject(milestoneId, ApiGetMethod.GET_MILESTONE);
	}

	@Override
	public Milestone getMilestone(Project project, String milestoneName) {
		final List<Milestone> allMilestones = getActiveMilestones(project);

		if (allMilestones == null || allMilestones.isEmpty()) {
			return null;
		}

		// The given name is the receiver here, so a null milestoneName throws once the list is
		// non-empty.
		final Milestone milestone = allMilestones.parallelStream()
				.filter(m -> milestoneName.equalsIgnoreCase(m.getName()))
				.findFirst()
				.orElse(null);

		if (milestone == null) {
			return null;
		}

		// Like plans, the milestone is fetched again by id and not taken from the list entry.
		return getMilestone(milestone.getId());
	}

	@Override
	public void upatePlan(Plan plan) {
		assertId(plan);

		// The plan is sent as it is, and the response is ignored, so the plan object is not
		// refreshed.
		client.executePostRequest(ApiPostMethod.UPDATE_PLAN, plan, plan.getId());
	}

	@Override
	public Milestone createMilestone(Project project, Milestone parent, String milestoneName) {
		assertId(project);

		final MilestoneBean bean = new MilestoneBean();

		// A parent is optional and makes this a child milestone; when given it must have an id.
		if (parent != null) {
			assertId(parent);
			bean.setParentId(parent.getId());
		}

		bean.setName(milestoneName);

		return client.executePostRequest(ApiPostMethod.ADD_MILESTONE, bean, project.getId());
	}
}
