/*
 * STAND-IN for a TestRail server: a small replacement written for Firefly's tests and example, NOT
 * the real TestRail product. It answers the API v2 calls the plug-in makes (plus add_project) from
 * an in-memory store, on 127.0.0.1 only, for one user.
 */
package testrail.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in TestRail server (not the real product). URLs look like
 * {@code <base>/index.php?/api/v2/<method>/<id>&filter=value}; list calls answer plain JSON arrays.
 */
public class TestRailStub {

    private static final int UNTESTED = 3;
    /**
     * Every created_by and updated_by gets this one id because a single user is served, whereas
     * TestRail records the id of whichever user made the call.
     */
    private static final int USER_ID = 1;
    /**
     * Only these methods are served; other TestRail API methods, such as close_run, delete_case or
     * get_users, get a 400 Unknown method answer here.
     */
    private static final Set<String> METHODS = Set.of("get_projects", "get_project", "add_project", "update_project",
            "get_suites", "get_suite", "add_suite", "update_suite", "get_sections", "get_section", "add_section",
            "update_section", "get_cases", "get_case", "add_case", "update_case", "get_case_fields", "add_run",
            "update_run", "get_runs", "get_tests", "add_results_for_cases", "add_result_for_case",
            "get_results_for_case", "get_plans", "get_plan", "add_plan", "update_plan", "add_plan_entry",
            "update_plan_entry", "get_milestones", "get_milestone", "add_milestone");

    private final String user;
    private final String password;
    private final JsonArray caseFields;
    private HttpServer server;

    /** kind ("project", "suite", ...) to id to stored object, in insertion order. */
    private final Map<String, Map<Integer, JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    /** plan id to its entries (string ids), in insertion order. */
    private final Map<Integer, Map<String, JsonObject>> planEntries = new HashMap<>();

    public TestRailStub(String user, String password) {
        this(user, password, null);
    }

    /**
     * @param caseFieldsJson the answer of get_case_fields (a JSON array), or null for an empty list
     */
    public TestRailStub(String user, String password, String caseFieldsJson) {
        this.user = user;
        this.password = password;
        // get_case_fields answers a deep copy of this fixed list, whereas TestRail answers the
        // fields configured on the server.
        this.caseFields = caseFieldsJson == null ? new JsonArray() : JsonParser.parseString(caseFieldsJson).getAsJsonArray();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the client, e.g. http://127.0.0.1:8089 */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3 || args.length > 4) {
            System.err.println("usage: TestRailStub port user password [caseFieldsFile]");
            System.exit(2);
        }
        String fields = args.length == 4 ? new String(Files.readAllBytes(Paths.get(args[3])), StandardCharsets.UTF_8) : null;
        TestRailStub stub = new TestRailStub(args[1], args[2], fields);
        stub.start(Integer.parseInt(args[0]));
        System.out.println("TestRail stand-in (not the real TestRail) listening on " + stub.getUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement answer;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                answer = dispatch(ex, body);
            }
        } catch (ApiError e) {
            code = e.code;
            answer = error(e.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = error("Bad request: " + e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private JsonElement dispatch(HttpExchange ex, String rawBody) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Only HTTP Basic with exactly this user and password passes, whereas TestRail also
        // accepts an API key in place of the password, or a session cookie.
        String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(auth)) {
            throw new ApiError(401, "Authentication failed: invalid or missing user/password or session cookie.");
        }
        String query = ex.getRequestURI().getRawQuery();
        if (!"/index.php".equals(ex.getRequestURI().getPath()) || query == null || !query.startsWith("/api/v2/")) {
            throw new ApiError(404, "Unknown URL: " + ex.getRequestURI());
        }
        String[] parts = query.substring("/api/v2/".length()).split("&");
        String[] path = parts[0].split("/");
        String method = path[0];
        Map<String, String> filters = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            filters.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        if (!METHODS.contains(method)) {
            throw bad("Unknown method '" + method + "'");
        }
        boolean post = "POST".equals(ex.getRequestMethod());
        if (method.startsWith("get_") == post) {
            throw bad("This method requires a " + (post ? "GET" : "POST") + " request.");
        }
        // The Content-Type header is never checked here, whereas TestRail expects application/json
        // on POST requests.
        JsonObject b = post && !rawBody.isBlank() ? JsonParser.parseString(rawBody).getAsJsonObject() : new JsonObject();
        String host = ex.getRequestHeaders().getFirst("Host");
        // Object urls are built from the request's Host header, so they follow whatever address
        // the client used, whereas TestRail builds them from its configured web address.
        String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/index.php?/";

        switch (method) {
            case "get_projects":
                return list(rows("project", p -> completed(filters, p)));
            case "get_project":
                return find("project", arg(path, 1));
            case "add_project":
                return addProject(b, base);
            case "update_project":
                return updateProject(find("project", arg(path, 1)), b);
            case "get_suites": {
                int projectId = id(find("project", arg(path, 1)));
                return list(rows("suite", s -> intOf(s, "project_id") == projectId));
            }
            case "get_suite":
                return find("suite", arg(path, 1));
            case "add_suite":
                return addSuite(find("project", arg(path, 1)), required(b, "name"), str(b, "description"), false, base);
            case "update_suite":
                return copyStrings(find("suite", arg(path, 1)), b, "name", "description");
            case "get_sections": {
                int suiteId = id(suiteOf(find("project", arg(path, 1)), filterId(filters, "suite_id")));
                return list(rows("section", s -> intOf(s, "suite_id") == suiteId));
            }
            case "get_section":
                return find("section", arg(path, 1));
            case "add_section":
                return addSection(find("project", arg(path, 1)), b);
            case "update_section":
                return copyStrings(find("section", arg(path, 1)), b, "name", "description");
            case "get_cases":
                return getCases(find("project", arg(path, 1)), filters);
            case "get_case":
                return find("case", arg(path, 1));
            case "add_case":
                return addCase(find("section", arg(path, 1)), b, base);
            case "update_case": {
                JsonObject c = find("case", arg(path, 1));
                applyCase(c, b);
                c.addProperty("updated_by", USER_ID);
                c.addProperty("updated_on", now());
                return c;
            }
            case "get_case_fields":
                return caseFields.deepCopy();
            case "add_run": {
                JsonObject project = find("project", arg(path, 1));
                JsonObject suite = suiteOf(project, id(b, "suite_id"));
                Integer milestoneId = milestoneId(project, b);
                return createRun(project, suite, required(b, "name"), str(b, "description"), milestoneId, null, null,
                        caseIdsOf(b, id(suite), true, new ArrayList<>()), bool(b, "include_all", true), base);
            }
            case "update_run":
                return updateRun(find("run", arg(path, 1)), b);
            case "get_runs":
                return getRuns(find("project", arg(path, 1)), filters);
            // get_tests ignores any filter such as status_id and lists every test of the run,
            // whereas TestRail can narrow the list by status.
            case "get_tests": {
                int runId = id(find("run", arg(path, 1)));
                return list(rows("test", t -> intOf(t, "run_id") == runId));
            }
            case "add_results_for_cases":
                return addResults(find("run", arg(path, 1)), b);
            case "add_result_for_case": {
                JsonObject run = find("run", arg(path, 1));
                JsonObject one = b.deepCopy();
                one.addProperty("case_id", parseId(arg(path, 2), "case"));
                JsonObject results = new JsonObject();
                results.add("results", list(List.of(one)));
                return addResults(run, results).get(0);
            }
            case "get_results_for_case": {
                JsonObject test = testOf(find("run", arg(path, 1)), parseId(arg(path, 2), "case"));
                List<JsonObject> results = rows("result", r -> intOf(r, "test_id") == id(test));
                Collections.reverse(results);
                return list(results);
            }
            case "get_plans": {
                int projectId = id(find("project", arg(path, 1)));
                return list(rows("plan", p -> intOf(p, "project_id") == projectId && completed(filters, p)));
            }
            case "get_plan":
                return planView(find("plan", arg(path, 1)));
            case "add_plan":
                return addPlan(find("project", arg(path, 1)), b, base);
            case "update_plan":
                return updatePlan(find("plan", arg(path, 1)), b);
            case "add_plan_entry":
                return entryView(addEntry(find("plan", arg(path, 1)), b, base));
            case "update_plan_entry":
                return entryView(updateEntry(find("plan", arg(path, 1)), arg(path, 2), b));
            case "get_milestones": {
                int projectId = id(find("project", arg(path, 1)));
                return list(rows("milestone", m -> intOf(m, "project_id") == projectId && intOf(m, "parent_id") == 0
                        && completed(filters, m)).stream().map(this::milestoneView).collect(Collectors.toList()));
            }
            case "get_milestone":
                return milestoneView(find("milestone", arg(path, 1)));
            case "add_milestone":
                return addMilestone(find("project", arg(path, 1)), b, base);
            default:
                throw bad("Unknown method '" + method + "'");
        }
    }

    // ---------------------------------------------------------------- store helpers

    private Map<Integer, JsonObject> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** Makes, stores and returns a new object of the kind with the next id of that kind. */
    private JsonObject insert(String kind) {
        int id = counters.merge(kind, 1, Integer::sum);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        table(kind).put(id, o);
        return o;
    }

    private List<JsonObject> rows(String kind, Predicate<JsonObject> filter) {
        return table(kind).values().stream().filter(filter).collect(Collectors.toList());
    }

    private JsonObject find(String kind, String id) {
        return find(kind, parseId(id, kind));
    }

    private JsonObject find(String kind, int id) {
        JsonObject o = table(kind).get(id);
        if (o == null) {
            throw invalid(kind);
        }
        return o;
    }

    private static ApiError invalid(String kind) {
        return invalid(kind + "_id", kind);
    }

    private static ApiError invalid(String field, String kind) {
        return bad("Field :" + field + " is not a valid " + kind + ".");
    }

    private static int parseId(String id, String kind) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            throw invalid(kind);
        }
    }

    private static String arg(String[] path, int i) {
        return i < path.length ? path[i] : "";
    }

    private static JsonArray list(List<JsonObject> objects) {
        JsonArray a = new JsonArray();
        objects.forEach(a::add);
        return a;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    /** An int member, 0 when absent or null. */
    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** An id from a body: null when absent, null or zero. */
    private static Integer id(JsonObject b, String key) {
        int v = intOf(b, key);
        return v == 0 ? null : v;
    }

    private static Integer filterId(Map<String, String> filters, String key) {
        String v = filters.get(key);
        return v == null || v.isEmpty() || Integer.parseInt(v) == 0 ? null : Integer.parseInt(v);
    }

    private static boolean completed(Map<String, String> filters, JsonObject o) {
        String v = filters.get("is_completed");
        if (v == null || v.isEmpty()) {
            return true;
        }
        boolean wanted = "1".equals(v) || "true".equalsIgnoreCase(v);
        return o.get("is_completed").getAsBoolean() == wanted;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject b, String key, boolean dflt) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsBoolean();
    }

    private static String required(JsonObject b, String key) {
        String v = str(b, key);
        if (v == null || v.isEmpty()) {
            throw bad("Field :" + key + " is a required field.");
        }
        return v;
    }

    /** Sets each listed string member present (not null) in the body; answers the object. */
    private static JsonObject copyStrings(JsonObject o, JsonObject b, String... keys) {
        for (String key : keys) {
            if (b.has(key) && !b.get(key).isJsonNull()) {
                o.addProperty(key, b.get(key).getAsString());
            }
        }
        return o;
    }

    private static void putId(JsonObject o, String key, Integer value) {
        if (value == null) {
            o.add(key, JsonNull.INSTANCE);
        } else {
            o.addProperty(key, value);
        }
    }

    // ---------------------------------------------------------------- projects, suites, sections

    private JsonObject addProject(JsonObject b, String base) {
        String name = required(b, "name");
        int mode = b.has("suite_mode") && !b.get("suite_mode").isJsonNull() ? b.get("suite_mode").getAsInt() : 1;
        if (mode < 1 || mode > 3) {
            throw bad("Field :suite_mode is not a valid suite mode.");
        }
        JsonObject p = insert("project");
        p.addProperty("name", name);
        p.addProperty("announcement", str(b, "announcement"));
        p.addProperty("show_announcement", bool(b, "show_announcement", false));
        p.addProperty("is_completed", false);
        p.add("completed_on", JsonNull.INSTANCE);
        p.addProperty("suite_mode", mode);
        p.addProperty("url", base + "projects/overview/" + id(p));
        if (mode < 3) {
            addSuite(p, "Master", null, true, base);
        }
        return p;
    }

    private JsonObject updateProject(JsonObject p, JsonObject b) {
        copyStrings(p, b, "name", "announcement");
        if (b.has("show_announcement")) {
            p.addProperty("show_announcement", bool(b, "show_announcement", false));
        }
        if (b.has("is_completed")) {
            boolean done = bool(b, "is_completed", false);
            if (done && !p.get("is_completed").getAsBoolean()) {
                p.addProperty("completed_on", now());
            } else if (!done) {
                p.add("completed_on", JsonNull.INSTANCE);
            }
            p.addProperty("is_completed", done);
        }
        return p;
    }

    private JsonObject addSuite(JsonObject project, String name, String description, boolean master, String base) {
        JsonObject s = insert("suite");
        s.addProperty("name", name);
        s.addProperty("description", description);
        s.addProperty("project_id", id(project));
        s.addProperty("is_master", master);
        s.addProperty("is_baseline", false);
        s.addProperty("is_completed", false);
        s.add("completed_on", JsonNull.INSTANCE);
        s.addProperty("url", base + "suites/view/" + id(s));
        return s;
    }

    /** The given suite of the project, or its master suite when none is given (single-suite modes). */
    private JsonObject suiteOf(JsonObject project, Integer suiteId) {
        if (suiteId == null) {
            if (intOf(project, "suite_mode") == 3) {
                throw bad("Field :suite_id is a required field.");
            }
            return rows("suite", s -> intOf(s, "project_id") == id(project) && s.get("is_master").getAsBoolean()).get(0);
        }
        JsonObject suite = find("suite", suiteId);
        if (intOf(suite, "project_id") != id(project)) {
            throw invalid("suite");
        }
        return suite;
    }

    private JsonObject addSection(JsonObject project, JsonObject b) {
        String name = required(b, "name");
        Integer parentId = id(b, "parent_id");
        JsonObject parent = parentId == null ? null : find("section", parentId);
        Integer suiteId = id(b, "suite_id");
        JsonObject suite = suiteOf(project, suiteId == null && parent != null ? Integer.valueOf(intOf(parent, "suite_id")) : suiteId);
        if (parent != null && intOf(parent, "suite_id") != id(suite)) {
            throw invalid("parent_id", "section");
        }
        int order = rows("section", s -> intOf(s, "suite_id") == id(suite)).size() + 1;
        JsonObject s = insert("section");
        s.addProperty("suite_id", id(suite));
        s.addProperty("name", name);
        s.addProperty("description", str(b, "description"));
        putId(s, "parent_id", parentId);
        s.addProperty("display_order", order);
        s.addProperty("depth", parent == null ? 0 : intOf(parent, "depth") + 1);
        return s;
    }

    // ---------------------------------------------------------------- cases

    private JsonArray getCases(JsonObject project, Map<String, String> filters) {
        // Only the suite_id and section_id filters are honoured; other TestRail get_cases filters,
        // such as created_after or priority_id, are ignored, and every matching case is answered.
        int suiteId = id(suiteOf(project, filterId(filters, "suite_id")));
        Integer sectionId = filterId(filters, "section_id");
        if (sectionId != null && intOf(find("section", sectionId), "suite_id") != suiteId) {
            throw invalid("section");
        }
        return list(rows("case", c -> intOf(c, "suite_id") == suiteId && (sectionId == null || intOf(c, "section_id") == sectionId)));
    }

    private JsonObject addCase(JsonObject section, JsonObject b, String base) {
        required(b, "title");
        long now = now();
        JsonObject c = insert("case");
        c.addProperty("section_id", id(section));
        c.addProperty("suite_id", intOf(section, "suite_id"));
        c.addProperty("template_id", 1);
        c.add("type_id", JsonNull.INSTANCE);
        c.add("priority_id", JsonNull.INSTANCE);
        c.add("milestone_id", JsonNull.INSTANCE);
        c.add("refs", JsonNull.INSTANCE);
        c.add("estimate", JsonNull.INSTANCE);
        c.add("estimate_forecast", JsonNull.INSTANCE);
        c.addProperty("created_by", USER_ID);
        c.addProperty("created_on", now);
        c.addProperty("updated_by", USER_ID);
        c.addProperty("updated_on", now);
        c.addProperty("url", base + "cases/view/" + id(c));
        applyCase(c, b);
        return c;
    }

    /** Title, refs, estimate, the set ids and every custom_ member (steps included) from the body. */
    private static void applyCase(JsonObject c, JsonObject b) {
        copyStrings(c, b, "title", "refs", "estimate");
        for (String key : new String[] {"template_id", "type_id", "priority_id", "milestone_id"}) {
            Integer v = id(b, key);
            if (v != null) {
                c.addProperty(key, v);
            }
        }
        b.entrySet().stream().filter(e -> e.getKey().startsWith("custom_"))
                .forEach(e -> c.add(e.getKey(), e.getValue().deepCopy()));
    }

    // ---------------------------------------------------------------- runs, tests, results

    private Integer milestoneId(JsonObject project, JsonObject b) {
        Integer milestoneId = id(b, "milestone_id");
        if (milestoneId != null && intOf(find("milestone", milestoneId), "project_id") != id(project)) {
            throw invalid("milestone");
        }
        return milestoneId;
    }

    /**
     * The case ids a body asks for: all cases of the suite with include_all, else its case_ids, or
     * whenAbsent without them.
     */
    private List<Integer> caseIdsOf(JsonObject b, int suiteId, boolean includeAllDefault, List<Integer> whenAbsent) {
        boolean includeAll = bool(b, "include_all", includeAllDefault);
        if (includeAll) {
            return rows("case", c -> intOf(c, "suite_id") == suiteId).stream().map(TestRailStub::id).collect(Collectors.toList());
        }
        JsonElement ids = b.get("case_ids");
        if (ids == null || ids.isJsonNull()) {
            return whenAbsent;
        }
        List<Integer> result = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            JsonObject c = table("case").get(e.getAsInt());
            if (c == null || intOf(c, "suite_id") != suiteId) {
                throw bad("Field :case_ids contains an invalid case: " + e.getAsInt() + ".");
            }
            result.add(e.getAsInt());
        }
        return result;
    }

    private JsonObject createRun(JsonObject project, JsonObject suite, String name, String description, Integer milestoneId,
                                 Integer planId, String entryId, List<Integer> caseIds, boolean includeAll, String base) {
        // Runs and plans here carry no per-status tallies such as passed_count or failed_count,
        // which TestRail's run and plan objects include.
        JsonObject r = insert("run");
        r.addProperty("suite_id", id(suite));
        r.addProperty("name", name);
        r.addProperty("description", description);
        putId(r, "milestone_id", milestoneId);
        // assignedto_id stays null even when the add_run or plan entry body gives one, whereas
        // TestRail stores the given assignee.
        r.add("assignedto_id", JsonNull.INSTANCE);
        r.addProperty("include_all", includeAll);
        r.addProperty("is_completed", false);
        r.add("completed_on", JsonNull.INSTANCE);
        r.addProperty("project_id", id(project));
        putId(r, "plan_id", planId);
        r.addProperty("entry_id", entryId);
        r.addProperty("created_on", now());
        r.addProperty("created_by", USER_ID);
        r.addProperty("url", base + "runs/view/" + id(r));
        setTests(r, caseIds, base);
        return r;
    }

    /** Makes the run's tests exactly the given cases; tests (and results) of cases that stay are kept. */
    private void setTests(JsonObject run, List<Integer> caseIds, String base) {
        Set<Integer> wanted = new LinkedHashSet<>(caseIds);
        for (JsonObject t : rows("test", t -> intOf(t, "run_id") == id(run))) {
            if (!wanted.remove(intOf(t, "case_id"))) {
                table("test").remove(id(t));
                table("result").values().removeIf(r -> intOf(r, "test_id") == id(t));
            }
        }
        // A test copies only title, template, type and priority from its case, whereas TestRail
        // tests also carry fields such as refs, estimate and the case's custom fields.
        for (int caseId : wanted) {
            JsonObject c = find("case", caseId);
            JsonObject t = insert("test");
            t.addProperty("case_id", caseId);
            t.addProperty("run_id", id(run));
            t.addProperty("status_id", UNTESTED);
            t.add("assignedto_id", JsonNull.INSTANCE);
            t.add("title", c.get("title"));
            t.add("template_id", c.get("template_id"));
            t.add("type_id", c.get("type_id"));
            t.add("priority_id", c.get("priority_id"));
            t.addProperty("url", base + "tests/view/" + id(t));
        }
    }

    /** Name, description, milestone and tests of a run from an update body (run or plan entry). */
    private void updateRunFields(JsonObject run, JsonObject b, boolean milestone) {
        copyStrings(run, b, "name", "description");
        if (milestone && id(b, "milestone_id") != null) {
            putId(run, "milestone_id", milestoneId(find("project", intOf(run, "project_id")), b));
        }
        List<Integer> caseIds = caseIdsOf(b, intOf(run, "suite_id"),
                run.get("include_all").getAsBoolean() && !b.has("case_ids"), null);
        if (b.has("include_all")) {
            run.addProperty("include_all", bool(b, "include_all", false));
        }
        if (caseIds != null) {
            String url = run.get("url").getAsString();
            setTests(run, caseIds, url.substring(0, url.indexOf("runs/view/")));
        }
    }

    private JsonObject updateRun(JsonObject run, JsonObject b) {
        updateRunFields(run, b, true);
        return run;
    }

    private JsonArray getRuns(JsonObject project, Map<String, String> filters) {
        // Only suite_id and is_completed narrow the runs here; TestRail also filters get_runs by
        // milestone_id, created_after and others.
        Integer suiteId = filterId(filters, "suite_id");
        return list(rows("run", r -> intOf(r, "project_id") == id(project) && intOf(r, "plan_id") == 0
                && (suiteId == null || intOf(r, "suite_id") == suiteId) && completed(filters, r)));
    }

    private JsonObject testOf(JsonObject run, int caseId) {
        return rows("test", t -> intOf(t, "run_id") == id(run) && intOf(t, "case_id") == caseId).stream().findFirst()
                .orElseThrow(() -> bad("Field :case_id: no test found for case " + caseId + " in run " + id(run) + "."));
    }

    private JsonArray addResults(JsonObject run, JsonObject b) {
        JsonElement given = b.get("results");
        if (given == null || !given.isJsonArray()) {
            throw bad("Field :results is a required field.");
        }
        List<JsonObject> tests = new ArrayList<>();
        for (JsonElement e : given.getAsJsonArray()) {
            Integer caseId = id(e.getAsJsonObject(), "case_id");
            if (caseId == null) {
                throw bad("Field :results.case_id is a required field.");
            }
            tests.add(testOf(run, caseId));
        }
        JsonArray answer = new JsonArray();
        for (int i = 0; i < tests.size(); i++) {
            JsonObject in = given.getAsJsonArray().get(i).getAsJsonObject();
            JsonObject test = tests.get(i);
            JsonObject r = insert("result");
            r.addProperty("test_id", id(test));
            r.add("case_id", test.get("case_id"));
            putId(r, "status_id", id(in, "status_id"));
            r.addProperty("created_on", now());
            r.addProperty("created_by", USER_ID);
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                if (!r.has(e.getKey()) && !e.getKey().equals("id")) {
                    boolean zeroId = e.getKey().endsWith("_id") && id(in, e.getKey()) == null;
                    r.add(e.getKey(), zeroId ? JsonNull.INSTANCE : e.getValue().deepCopy());
                }
            }
            if (id(in, "status_id") != null) {
                test.addProperty("status_id", id(in, "status_id"));
            }
            answer.add(r);
        }
        return answer;
    }

    // ---------------------------------------------------------------- plans and entries

    private JsonObject addPlan(JsonObject project, JsonObject b, String base) {
        String name = required(b, "name");
        Integer milestoneId = milestoneId(project, b);
        JsonObject p = insert("plan");
        p.addProperty("name", name);
        p.addProperty("description", str(b, "description"));
        putId(p, "milestone_id", milestoneId);
        p.add("assignedto_id", JsonNull.INSTANCE);
        p.addProperty("is_completed", false);
        p.add("completed_on", JsonNull.INSTANCE);
        p.addProperty("project_id", id(project));
        p.addProperty("created_on", now());
        p.addProperty("created_by", USER_ID);
        p.addProperty("url", base + "plans/view/" + id(p));
        planEntries.put(id(p), new LinkedHashMap<>());
        if (b.has("entries") && b.get("entries").isJsonArray()) {
            b.getAsJsonArray("entries").forEach(e -> addEntry(p, e.getAsJsonObject(), base));
        }
        return planView(p);
    }

    private JsonObject updatePlan(JsonObject plan, JsonObject b) {
        copyStrings(plan, b, "name", "description");
        Integer milestoneId = milestoneId(find("project", intOf(plan, "project_id")), b);
        if (milestoneId != null) {
            plan.addProperty("milestone_id", milestoneId);
            rows("run", r -> intOf(r, "plan_id") == id(plan)).forEach(r -> r.addProperty("milestone_id", milestoneId));
        }
        return planView(plan);
    }

    private JsonObject planView(JsonObject plan) {
        JsonObject v = plan.deepCopy();
        JsonArray entries = new JsonArray();
        planEntries.get(id(plan)).values().forEach(e -> entries.add(entryView(e)));
        v.add("entries", entries);
        return v;
    }

    private JsonObject entryView(JsonObject entry) {
        JsonObject v = entry.deepCopy();
        String entryId = entry.get("id").getAsString();
        v.add("runs", list(rows("run", r -> entryId.equals(str(r, "entry_id")))));
        return v;
    }

    private JsonObject addEntry(JsonObject plan, JsonObject b, String base) {
        Integer suiteId = id(b, "suite_id");
        if (suiteId == null) {
            throw bad("Field :suite_id is a required field.");
        }
        JsonObject project = find("project", intOf(plan, "project_id"));
        JsonObject suite = suiteOf(project, suiteId);
        String name = str(b, "name") != null ? str(b, "name") : suite.get("name").getAsString();
        boolean includeAll = bool(b, "include_all", true);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", UUID.randomUUID().toString());
        entry.addProperty("suite_id", suiteId);
        entry.addProperty("name", name);
        entry.addProperty("description", str(b, "description"));
        entry.addProperty("include_all", includeAll);
        planEntries.get(id(plan)).put(entry.get("id").getAsString(), entry);

        List<JsonObject> runs = new ArrayList<>();
        if (b.has("runs") && b.get("runs").isJsonArray()) {
            b.getAsJsonArray("runs").forEach(r -> runs.add(r.getAsJsonObject()));
        }
        if (runs.isEmpty()) {
            runs.add(new JsonObject());
        }
        // config_ids in a runs item are ignored, so no run is tied to a configuration as TestRail
        // ties them.
        for (JsonObject r : runs) {
            JsonObject spec = b.deepCopy();
            r.entrySet().forEach(e -> spec.add(e.getKey(), e.getValue()));
            createRun(project, suite, name, str(spec, "description"), id(plan, "milestone_id"), id(plan),
                    entry.get("id").getAsString(), caseIdsOf(spec, suiteId, true, new ArrayList<>()),
                    bool(spec, "include_all", true), base);
        }
        return entry;
    }

    private JsonObject updateEntry(JsonObject plan, String entryId, JsonObject b) {
        JsonObject entry = planEntries.get(id(plan)).get(entryId);
        if (entry == null) {
            throw invalid("entry");
        }
        copyStrings(entry, b, "name", "description");
        if (b.has("include_all")) {
            entry.addProperty("include_all", bool(b, "include_all", false));
        }
        rows("run", r -> entryId.equals(str(r, "entry_id"))).forEach(r -> updateRunFields(r, b, false));
        return entry;
    }

    // ---------------------------------------------------------------- milestones

    private JsonObject addMilestone(JsonObject project, JsonObject b, String base) {
        String name = required(b, "name");
        Integer parentId = id(b, "parent_id");
        if (parentId != null && intOf(find("milestone", parentId), "project_id") != id(project)) {
            throw invalid("parent_id", "milestone");
        }
        JsonObject m = insert("milestone");
        m.addProperty("name", name);
        m.addProperty("description", str(b, "description"));
        m.addProperty("project_id", id(project));
        putId(m, "parent_id", parentId);
        // A due_on in the body is ignored, so it is always null here, whereas TestRail stores the
        // given due date.
        m.add("due_on", JsonNull.INSTANCE);
        m.addProperty("is_completed", false);
        m.add("completed_on", JsonNull.INSTANCE);
        m.addProperty("url", base + "milestones/view/" + id(m));
        return milestoneView(m);
    }

    /** The milestone with its sub-milestones (recursively) under "milestones". */
    private JsonObject milestoneView(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.add("milestones", list(rows("milestone", c -> intOf(c, "parent_id") == id(m)).stream()
                .map(this::milestoneView).collect(Collectors.toList())));
        return v;
    }
}
