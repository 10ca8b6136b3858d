package in.bravazo.genericmodules.securityutils.web.jwt;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import in.bravazo.genericmodules.commons.MapUtils;
import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * One JSON part of a token, the header or the payload: its JSON text, its parsed object and its
 * base64url form.
 */
abstract class JWTJson {

	protected String json;
	protected ObjectNode node;

	/**
	 * Keeps the JSON text as given, so its base64url form matches the token it came from.
	 */
	protected void parse(String json) throws SecurityUtilsException {
		try {
			JsonNode parsed = MapUtils.getMapperInstance().readTree(json);
			if (parsed == null || !parsed.isObject()) {
				throw new SecurityUtilsException("JWT part is not a JSON object : " + json);
			}
			this.node = (ObjectNode) parsed;
			this.json = json;
		} catch (JsonProcessingException e) {
			throw new SecurityUtilsException("JWT part is not valid JSON : " + e.getMessage(), e);
		}
	}

	protected static String decodebase64url(String base64urlencodedJson) throws SecurityUtilsException {
		try {
			return new String(Base64.getUrlDecoder().decode(base64urlencodedJson), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new SecurityUtilsException("JWT part is not base64url : " + e.getMessage(), e);
		}
	}

	/**
	 * The JSON text as base64url without padding.
	 */
	public String getbase64urlencodedJson() {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}
}
