/*
 * Checks the answers of the TestRail client against the test server. A missing object gives null
 * on GET, while a refused update and a wrong password each throw. Non-ASCII names survive a round
 * trip, and the shared Gson writes and reads a null list element as JSON null.
 */
package com.ixtaren.firefly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.firefly.testrail.SuiteMode;
import com.ixtaren.firefly.testrail.api.ApiGetMethod;
import com.ixtaren.firefly.testrail.api.ApiPostMethod;
import com.ixtaren.firefly.testrail.api.CaseBean;
import com.ixtaren.firefly.testrail.api.GsonFactory;
import com.ixtaren.firefly.testrail.api.ProjectBean;
import com.ixtaren.firefly.testrail.api.SuiteBean;
import com.ixtaren.firefly.testrail.api.TestRailClientImpl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The client's answers that the exporters rest on: an object that is gone is null on GET, and
 * every other refusal is an error.
 */
class TestRailClientImplTest extends FireflyTestSupport {

    @Test
    void unknownIdIsNullOnGetAndAnErrorOnPost() throws Exception {
        // The base URL is given with a trailing slash here, unlike in the other tests, and must
        // still reach the same server.
        TestRailClientImpl client = new TestRailClientImpl(testRail.getUrl() + "/", USER, PASSWORD, false);

        // No suite has id 42, so the GET returns null instead of throwing.
        assertNull(client.executeGetRequest(ApiGetMethod.GET_SUITE, 42));
        // Updating that same missing suite must throw rather than return null.
        assertThrows(RuntimeException.class,
                () -> client.executePostRequest(ApiPostMethod.UPDATE_SUITE, new SuiteBean(1, 42), 42));
        ProjectBean project = new ProjectBean(0, SuiteMode.SINGLE);
        project.setName("Shop");
        // An add needs no id, so null is passed as the parameter. The answer is the created
        // project with its new id, 1 here.
        assertEquals(1, client.executePostRequest(ApiPostMethod.ADD_PROJECT, project, null).getId());
    }

    @Test
    void wrongPasswordIsAnError() throws Exception {
        TestRailClientImpl client = new TestRailClientImpl(testRail.getUrl(), USER, "guess", false);

        RuntimeException error = assertThrows(RuntimeException.class,
                () -> client.executeGetRequest(ApiGetMethod.GET_PROJECTS, null));
        // The refusal surfaces as a RuntimeException whose message starts with Authentication
        // failed.
        assertTrue(error.getMessage().startsWith("Authentication failed"), error.getMessage());
    }

    @Test
    void readsNonAsciiAnswerAsUtf8() throws Exception {
        // The tests run with a default charset other than UTF-8 (see plugin/pom.xml).
        addTestRailProject("Caf\u00e9 \u00fcber", SuiteMode.SINGLE);

        // The name must come back unchanged; decoding the answer with the JVM's default charset
        // would garble the accented letters.
        assertEquals("Caf\u00e9 \u00fcber", service.getProjects().get(0).getName());
    }

    @Test
    void nullCaseIsWrittenAndReadAsJsonNull() {
        Gson gson = GsonFactory.createGson();
        Type cases = new TypeToken<List<CaseBean>>() {}.getType();

        // The list type is given explicitly so the element is handled as CaseBean, and the null
        // element is written as null instead of being dropped.
        assertEquals("[null]", gson.toJson(Arrays.asList((CaseBean) null), cases));
        List<CaseBean> read = gson.fromJson("[null]", cases);
        assertNull(read.get(0));
    }
}
