package in.bravazo.genericmodules.securityutils.web.jwt;

import com.fasterxml.jackson.databind.JsonNode;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

import java.util.Date;

/**
 * The claims of a token. The time claims are seconds since the epoch, as a number or a numeric
 * string.
 */
public class PayloadProcessor extends JWTJson {

	public PayloadProcessor decodefromJson(String payloadJson) throws SecurityUtilsException {
		parse(payloadJson);
		return this;
	}

	public PayloadProcessor decodefrombase64urlencodedJson(String base64urlencodedJson) throws SecurityUtilsException {
		return decodefromJson(decodebase64url(base64urlencodedJson));
	}

	public String getPayloadJson() {
		return json;
	}

	/**
	 * Sets a claim; the payload JSON and its base64url form then carry it.
	 */
	public void setProperty(String key, String value) {
		node.put(key, value);
		json = node.toString();
	}

	public Date getIssuedat() throws SecurityUtilsException {
		return getDate("iat");
	}

	public Date getNotBefore() throws SecurityUtilsException {
		return getDate("nbf");
	}

	public Date getExpirationTime() throws SecurityUtilsException {
		return getDate("exp");
	}

	public String getJWTID() {
		return node.hasNonNull("jti") ? node.get("jti").asText() : null;
	}

	/**
	 * Null when the claim is absent.
	 */
	private Date getDate(String claim) throws SecurityUtilsException {
		JsonNode value = node.get(claim);
		if (value == null || value.isNull()) {
			return null;
		}
		try {
			return new Date((value.isNumber() ? value.asLong() : Long.parseLong(value.asText())) * 1000);
		} catch (NumberFormatException e) {
			throw new SecurityUtilsException("JWT claim " + claim + " is not a time : " + value, e);
		}
	}
}
