/*
 * Sends API requests with preemptive basic authentication and maps JSON replies to typed objects.
 * The constructor trims the base URL and builds the target host and one context holding
 * credentials and an auth cache. Every request reuses these, while createClient makes a fresh TLS
 * client per call. An API method supplies the URL and the type token. Gson uses that token for the
 * POST body and, in ResponseHandlerImpl, for parsing the reply. Non-200 replies become exceptions
 * carrying the text from getErrorMessage.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.ProjectProperty;
import com.ixtaren.firefly.utils.CryptoHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class TestRailClientImpl implements TestRailClient {

	private static final Logger LOGGER = Logger.getLogger(TestRailClientImpl.class);

	private final String url;
	private final HttpHost host;
	/**
	 * Shared by all requests so the credentials and cached auth scheme apply on each call.
	 */
	private final HttpClientContext context;

	public TestRailClientImpl(String baseUrl, String userName, String password)
			throws URISyntaxException {
		this(baseUrl, userName, password, true);
	}

	public TestRailClientImpl(String baseUrl, String userName, String password, boolean decryptPassword) throws URISyntaxException {

		// Rejects a null or empty URL with a message naming the property to fix.
		if (StringUtils.isEmpty(baseUrl)) {
			throw new NullPointerException("TestRail URL is null or empty. " +
					"Please update " + ProjectProperty.TR_URL.getPropertyName() + " project property and try again");
		}
		// Strips exactly one trailing separator: a base ending in "/" loses it, while one ending
		// in "//" still ends in "/".
		this.url = (baseUrl.endsWith("/") || baseUrl.endsWith("\\")) ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
		URI uri = new URI(url);

		// A URL without an explicit port yields -1 here, which HttpHost treats as the scheme's
		// default port.
		this.host = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());

		CredentialsProvider credsProvider = new BasicCredentialsProvider();
		// Port -1 (ANY_PORT) lets the credentials match any port on this host.
		credsProvider.setCredentials(new AuthScope(host.getHostName(), AuthScope.ANY_PORT),
				new UsernamePasswordCredentials(userName, decryptPassword ? new CryptoHelper().decrypt(password) : password));
		// Create AuthCache instance
		AuthCache authCache = new BasicAuthCache();
		BasicScheme basicAuth = new BasicScheme();
		// Caching a BasicScheme for the host makes the client send basic credentials with the
		// first request instead of waiting for a 401 challenge.
		authCache.put(host, basicAuth);

		this.context = HttpClientContext.create();
		context.setCredentialsProvider(credsProvider);
		context.setAuthCache(authCache);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T, P> T executeGetRequest(ApiGetMethod<T, P> method, P parameter) {

		// Each call builds its own client and closes it when the request ends, so no connections
		// carry over between calls.
		try (CloseableHttpClient httpclient = createClient()) {
			String methodUri = method.getMethodUrl(url, parameter);
			LOGGER.debug("GET " + methodUri);
			final HttpGet httpget = new HttpGet(methodUri);
			httpget.addHeader("Content-Type", ContentType.APPLICATION_JSON.getMimeType());

			return httpclient.execute(host, httpget, new ResponseHandlerImpl<T>(method.getTypeToken()), context);

		} catch (UnknownHostException e) {
			// Caught first because it is a subclass of IOException; it means the configured host
			// cannot be resolved.
			throw new RuntimeException("TestRail URL " + url + " is invalid. " +
					"Please update " + ProjectProperty.TR_URL.getPropertyName() + " project property and try again", e);
		} catch (IOException e) {
			// Server errors arrive here as ClientProtocolException from the handler. When the
			// message contains "is not a valid", GET returns null instead of throwing, so callers
			// must handle a null result.
			if (e.getMessage() != null && e.getMessage().contains("is not a valid")) {
				return null;
			}
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T, P> T executePostRequest(ApiPostMethod<T, P> method, T object, P parameter) {


		try (CloseableHttpClient httpclient = createClient()) {
			String methodUri = method.getMethodUrl(url, parameter);
			LOGGER.debug("POST " + methodUri);
			HttpPost post = new HttpPost(methodUri);
			post.setHeader("Content-Type", ContentType.APPLICATION_JSON.getMimeType());
			Gson gson = GsonFactory.createGson();
			// Serializes with the method's type token so the body uses the same declared type as
			// the parsed reply.
			String json = gson.toJson(object, method.getTypeToken().getType());
			LOGGER.debug("POST body: " + json);
			post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));

			return httpclient.execute(host, post, new ResponseHandlerImpl<T>(method.getTypeToken()), context);

		} catch (UnknownHostException e) {
			throw new RuntimeException("TestRail URL " + url + " is invalid. " +
					"Please update " + ProjectProperty.TR_URL.getPropertyName() + " project property and try again", e);
		} catch (IOException e) {
			// Unlike GET, every I/O or protocol failure, including server errors, is rethrown
			// unchecked.
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	private class ResponseHandlerImpl<T> implements ResponseHandler<T> {

		private final TypeToken<? extends T> typeToken;

		public ResponseHandlerImpl(TypeToken<? extends T> typeToken) {
			this.typeToken = typeToken;
		}

		@Override
		public T handleResponse(HttpResponse response) throws ClientProtocolException, IOException {

			int code = response.getStatusLine()
					.getStatusCode();
			// Only 200 counts as success; any other code, 201 included, has its body read as text
			// for the error.
			if (code != HttpStatus.SC_OK) {
				String content = EntityUtils.toString(response.getEntity());
				LOGGER.debug("Returned code: " + code + ", Response content: " + content);

				throw new ClientProtocolException(getErrorMessage(content));
			}

			Gson gson = GsonFactory.createGson();

			try (Reader in = new InputStreamReader(response.getEntity()
					.getContent(), StandardCharsets.UTF_8)) {
				return gson.fromJson(in, typeToken.getType());
			}

		}

	}

	/**
	 * Returns the error text from a JSON body mapped to ErrorBean. It returns the raw body when
	 * parsing yields null, as for an empty string, or when parsing fails, as for an HTML page.
	 */
	private String getErrorMessage(String content) throws IOException {

		try {
			Gson gson = GsonFactory.createGson();
			ErrorBean error = gson.fromJson(content, ErrorBean.class);
			return error != null ? error.getError() : content;
		} catch (Exception e) {
			LOGGER.debug("Error during parsig error message: " + e.getMessage(), e);
			return content;
		}
	}

	/**
	 * Builds a fresh client with its own TLS context on every request; any failure to obtain or
	 * set up the context becomes a RuntimeException.
	 */
	private CloseableHttpClient createClient() {
		String algorithm = "TLS";

		try {
			SSLContext ctx = SSLContext.getInstance(algorithm);
			// null trust managers select the platform's default certificate validation
			ctx.init(new KeyManager[0], null, new SecureRandom());
			return HttpClients.custom().setSSLContext(ctx).build();
		} catch (Exception ex) {
			throw new RuntimeException("Cannot create HTTP client: " + ex.getMessage(), ex);
		}

	}
}
