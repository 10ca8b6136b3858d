package in.bravazo.genericmodules.commons;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

public class MapUtils {

	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Returns the one shared ObjectMapper.
	 */
	public static ObjectMapper getMapperInstance() {
		return mapper;
	}

	/**
	 * Strips the token once from the start and once from the end, so "/secret/" gives "secret".
	 */
	public static String removeEndStart(String s, String token) {
		if (s.startsWith(token)) {
			s = s.substring(token.length());
		}
		if (s.endsWith(token)) {
			s = s.substring(0, s.length() - token.length());
		}
		return s;
	}

	/**
	 * Turns the map into a JSON object node.
	 */
	public static JsonNode mapAsJsonNode(Map<String, String> map) {
		return mapper.valueToTree(map);
	}

	/**
	 * Returns a new object with the existing pairs and the added ones, the added winning on equal
	 * keys. A null existing node counts as empty.
	 */
	public static ObjectNode mergeJson(JsonNode existing, ObjectNode added) {
		ObjectNode merged = mapper.createObjectNode();
		if (existing != null && existing.isObject()) {
			merged.setAll((ObjectNode) existing);
		}
		merged.setAll(added);
		return merged;
	}
}
