/*
 * Contract for a parsed token: read its header and payload, set the secret, then validate checks
 * the signature and time claims.
 */
package in.bravazo.genericmodules.securityutils.web.jwt;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

public interface JWTDecoder {
	 public String getHeaderJson();
	 public String getPayloadJson();
	 public void setSecret(final String secret);
	 public boolean validate() throws SecurityUtilsException;
	 public String quickRebuild(final String key, final String value) throws SecurityUtilsException;
	 public HeaderProcessor getHeaderProcessor();
	 public PayloadProcessor getPayloadProcessor();
}
