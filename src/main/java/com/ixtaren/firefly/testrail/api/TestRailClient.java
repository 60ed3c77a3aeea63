/*
 * Runs typed GET and POST API methods; P feeds the URL, and T is the body type.
 */
package com.ixtaren.firefly.testrail.api;

public interface TestRailClient {

	<T, P> T executeGetRequest(ApiGetMethod<T, P> method, P parameter);

	<T, P> T executePostRequest(ApiPostMethod<T, P> method, T object, P parameter);
}
