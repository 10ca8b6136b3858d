/*
 * Logs in to Vault by AppRole. VaultHTTPExecutor calls getXVaultToken before each request it
 * sends. getXVaultToken rebuilds the endpoint and body itself, so buildAuthendpoint and buildBody
 * need no separate call. It then posts the JSON and reads the token from auth.client_token in the
 * reply.
 */
package in.bravazo.genericmodules.securityutils.vaultadapter.auth;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import in.bravazo.genericmodules.commons.MapUtils;
import in.bravazo.genericmodules.httputils.exception.HTTPUtilsException;
import in.bravazo.genericmodules.httputils.generic.HTTPUtils;
import in.bravazo.genericmodules.httputils.generic.HTTPUtilsImpl;
import in.bravazo.genericmodules.httputils.generic.HttpOperations;
import in.bravazo.genericmodules.securityutils.vaultadapter.exception.VaultAdapterException;
import in.bravazo.genericmodules.securityutils.vaultadapter.utils.VaultHTTPExecutor;

/**
 * Vault AppRole login: posts the role id and secret id and yields the client token of the reply.
 * Each call of getXVaultToken logs in anew.
 */
public class AppRoleAuth implements AuthImplementation {

	private final String vaultAddress;
	private final String roleId;
	private final String secretId;
	private String authendpoint;
	private ObjectNode body;

	public AppRoleAuth(final String vaultAddress, final String roleId, final String secretId) {
		this.vaultAddress = MapUtils.removeEndStart(vaultAddress, "/");
		this.roleId = roleId;
		this.secretId = secretId;
	}

	@Override
	public void buildAuthendpoint() {
		this.authendpoint = vaultAddress + "/v1/auth/approle/login";
	}

	@Override
	public void buildBody() {
		// Jackson's put returns the node, so the calls chain; a null id is written as JSON null.
		this.body = MapUtils.getMapperInstance().createObjectNode().put("role_id", roleId).put("secret_id", secretId);
	}

	@Override
	public String getXVaultToken() throws VaultAdapterException {
		buildAuthendpoint();
		buildBody();
		final HTTPUtils request = new HTTPUtilsImpl(HttpOperations.POST);
		try {
			request.setHttpuri(authendpoint);
			request.setRequestHeader("Content-Type", "application/json");
			request.setRequestBody(body.toString());
		} catch (HTTPUtilsException e) {
			throw new VaultAdapterException("Invalid Vault address " + vaultAddress, e);
		}
		// execute returns a reply for any status, so the check below is what turns a refused login
		// into an exception. Failures to connect and replies that are not JSON throw from execute
		// itself.
		final ObjectNode reply = VaultHTTPExecutor.execute(request);
		// at() gives a missing node, not null, when the path is absent, so isTextual covers a
		// reply with no auth section.
		final JsonNode token = reply.at("/auth/client_token");
		if (reply.get(VaultHTTPExecutor.STATUS_CODE).asInt() != 200 || !token.isTextual()) {
			throw new VaultAdapterException("AppRole login refused : " + reply);
		}
		return token.asText();
	}
}
