/*
 * Contract for the building side: set the header JSON, payload JSON and secret, then getToken
 * signs them and returns the token.
 */
package in.bravazo.genericmodules.securityutils.web.jwt;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

public interface JWTBuilder {
	public void setSecret(final String secret);
	public String getToken() throws SecurityUtilsException;
	public JWTBuilder setHeaderJson(String headerJson) throws SecurityUtilsException;
	public JWTBuilder setPayloadJson(String payloadJson) throws SecurityUtilsException;
	public String quickRebuild(final String key, final String value) throws SecurityUtilsException;
}
