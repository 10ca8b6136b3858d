package in.bravazo.genericmodules.securityutils.vaultadapter.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import in.bravazo.genericmodules.commons.MapUtils;
import in.bravazo.genericmodules.httputils.exception.HTTPUtilsException;
import in.bravazo.genericmodules.httputils.generic.HTTPUtils;
import in.bravazo.genericmodules.httputils.generic.HTTPUtilsImpl;
import in.bravazo.genericmodules.httputils.generic.HttpOperations;
import in.bravazo.genericmodules.httputils.generic.Response;
import in.bravazo.genericmodules.securityutils.vaultadapter.auth.AuthImplementation;
import in.bravazo.genericmodules.securityutils.vaultadapter.exception.VaultAdapterException;

/**
 * Sends requests to the Vault HTTP API at address + "/v1" + uri, with the token of its
 * {@link AuthImplementation}. Every reply, whatever its status, comes back as its JSON body with the
 * status added under {@value #STATUS_CODE}; a 404 is such a reply.
 */
public class VaultHTTPExecutor {

	public static final String STATUS_CODE = "VaultHTTPExecutorStatusCode";

	private final String vaultAddress;
	private final AuthImplementation auth;

	public VaultHTTPExecutor(final String vaultAddress, final AuthImplementation auth) {
		this.vaultAddress = MapUtils.removeEndStart(vaultAddress, "/");
		this.auth = auth;
	}

	public ObjectNode doGET(final String uri) throws VaultAdapterException {
		return send(HttpOperations.GET, uri, null);
	}

	public ObjectNode doPOST(final String uri, final ObjectNode body) throws VaultAdapterException {
		return send(HttpOperations.POST, uri, body.toString());
	}

	/**
	 * LIST is sent as a GET with ?list=true.
	 */
	public ObjectNode doLIST(final String uri) throws VaultAdapterException {
		return send(HttpOperations.GET, uri + "?list=true", null);
	}

	public ObjectNode doDelete(final String uri) throws VaultAdapterException {
		return send(HttpOperations.DELETE, uri, null);
	}

	private ObjectNode send(final HttpOperations operation, final String uri, final String body)
			throws VaultAdapterException {
		final HTTPUtils request = new HTTPUtilsImpl(operation);
		try {
			request.setHttpuri(vaultAddress + "/v1" + uri);
			request.setRequestHeader("X-Vault-Token", auth.getXVaultToken());
			if (body != null) {
				request.setRequestHeader("Content-Type", "application/json");
				request.setRequestBody(body);
			}
		} catch (HTTPUtilsException e) {
			throw new VaultAdapterException("Invalid Vault request " + uri, e);
		}
		return execute(request);
	}

	/**
	 * Sends the request and returns its JSON body, an empty body giving an empty object, with the
	 * status added. A request that can't be sent or a body that isn't a JSON object throws.
	 */
	public static ObjectNode execute(final HTTPUtils request) throws VaultAdapterException {
		final Response response;
		try {
			response = request.execute();
		} catch (HTTPUtilsException e) {
			throw new VaultAdapterException("Unable to reach Vault at " + request.getHttpuri(), e);
		}
		try {
			final String body = response.getBody() == null ? "" : response.getBody().trim();
			final JsonNode reply = body.isEmpty() ? MapUtils.getMapperInstance().createObjectNode()
					: MapUtils.getMapperInstance().readTree(body);
			if (!reply.isObject()) {
				throw new VaultAdapterException("Vault reply is not a JSON object : " + body);
			}
			return ((ObjectNode) reply).put(STATUS_CODE, response.getStatusCode());
		} catch (JsonProcessingException e) {
			throw new VaultAdapterException("Vault reply is not JSON : [Status=" + response.getStatusCode() + "]", e);
		}
	}
}
