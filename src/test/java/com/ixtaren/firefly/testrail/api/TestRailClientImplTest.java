package com.ixtaren.firefly.testrail.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.firefly.testrail.SuiteMode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testrail.stub.TestRailStub;

/**
 * The client's answers that the exporters rest on: an object that is gone is null on GET, and
 * every other refusal is an error.
 */
class TestRailClientImplTest {
    private final TestRailStub testRail = new TestRailStub("tester", "secret");

    @BeforeEach
    void start() throws Exception {
        testRail.start(0);
    }

    @AfterEach
    void stop() {
        testRail.stop();
    }

    @Test
    void unknownIdIsNullOnGetAndAnErrorOnPost() throws Exception {
        TestRailClientImpl client = new TestRailClientImpl(testRail.getUrl() + "/", "tester", "secret", false);

        assertNull(client.executeGetRequest(ApiGetMethod.GET_SUITE, 42));
        assertThrows(RuntimeException.class,
                () -> client.executePostRequest(ApiPostMethod.UPDATE_SUITE, new SuiteBean(1, 42), 42));
        ProjectBean project = new ProjectBean(0, SuiteMode.SINGLE);
        project.setName("Shop");
        assertEquals(1, client.executePostRequest(ApiPostMethod.ADD_PROJECT, project, null).getId());
    }

    @Test
    void wrongPasswordIsAnError() throws Exception {
        TestRailClientImpl client = new TestRailClientImpl(testRail.getUrl(), "tester", "guess", false);

        RuntimeException error = assertThrows(RuntimeException.class,
                () -> client.executeGetRequest(ApiGetMethod.GET_PROJECTS, null));
        assertTrue(error.getMessage().startsWith("Authentication failed"), error.getMessage());
    }
}
