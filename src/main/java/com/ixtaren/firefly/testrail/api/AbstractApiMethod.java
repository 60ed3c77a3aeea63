/*
 * Holds a TestRail API call's URI template and the Gson type token for its response. getMethodUrl
 * joins the base URL, the api/v2 path and the template filled from the parameter by MessageFormat.
 * Subclasses override composeMethodUri to fill more than one value.
 */
package com.ixtaren.firefly.testrail.api;

import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;

abstract class AbstractApiMethod<T,P> {

    private final String methodUriTemplate;
    private final TypeToken<? extends T> typeToken;

    protected AbstractApiMethod(String methodUriTemplate, TypeToken<? extends T> typeToken) {
        this.methodUriTemplate = methodUriTemplate;
        this.typeToken = typeToken;
    }

    protected String getMethodUriTemplate() {
        return methodUriTemplate;
    }

    public TypeToken<? extends T> getTypeToken() {
        return typeToken;
    }

    public String getMethodUrl(String baseUrl, P parameter) {
        return baseUrl + "/index.php?/api/v2/" + composeMethodUri(parameter);
    }

    protected String composeMethodUri(P parameter) {
        return MessageFormat.format(getMethodUriTemplate(), parameter);
    }
}
