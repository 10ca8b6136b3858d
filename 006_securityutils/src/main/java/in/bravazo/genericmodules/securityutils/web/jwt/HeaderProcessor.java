/*
 * Parses a token header from JSON text or its base64url form through JWTJson.parse, then keeps the
 * JWTHashType named by alg.
 */
package in.bravazo.genericmodules.securityutils.web.jwt;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

/**
 * The JOSE header of a token. Its "alg" must name a {@link JWTHashType}.
 */
public class HeaderProcessor extends JWTJson {

	private JWTHashType algorithm;

	public HeaderProcessor decodefromJson(String headerJson) throws SecurityUtilsException {
		parse(headerJson);
		try {
			// A missing alg gives the empty string here, which valueOf refuses, so absent and
			// unknown names both throw. Matching is case-sensitive.
			this.algorithm = JWTHashType.valueOf(node.path("alg").asText());
		} catch (IllegalArgumentException e) {
			throw new SecurityUtilsException("JWT algorithm not supported : " + node.get("alg"), e);
		}
		return this;
	}

	public HeaderProcessor decodefrombase64urlencodedJson(String base64urlencodedJson) throws SecurityUtilsException {
		return decodefromJson(decodebase64url(base64urlencodedJson));
	}

	public String getHeaderJson() {
		return json;
	}

	public JWTHashType getAlgorithm() {
		return algorithm;
	}
}
