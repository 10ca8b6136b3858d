/*
 * Implements key-value operations for a Vault KV version 1 engine by building /engine/path URIs
 * and sending them through VaultHTTPExecutor. Adds, updates and removals are read-modify-write:
 * they fetch current values with getKeyValues, change them locally, then overwrite the whole path
 * through postKeyValues. The engine name and each path pass through MapUtils.removeEndStart with
 * "/" before being joined.
 */
package in.bravazo.genericmodules.securityutils.vaultadapter.ops;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import in.bravazo.genericmodules.commons.MapUtils;
import in.bravazo.genericmodules.securityutils.vaultadapter.exception.VaultAdapterException;
import in.bravazo.genericmodules.securityutils.vaultadapter.utils.VaultHTTPExecutor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KVv1 implements KV {

	private final VaultHTTPExecutor httpExecutor;
	private final String secretEngineName;

	public KVv1(final VaultHTTPExecutor httpExecutor, final String secretEngineName) {
		this.httpExecutor = httpExecutor;
		this.secretEngineName = MapUtils.removeEndStart(secretEngineName, "/");
	}

	/**
	 * Method to fetch all the keys and values respresented by path of Key in Vault
	 * Response contains the key values in the data node
	 * 
	 * @param pathOfSecret
	 * @return JsonNode of Data Object or NULL if doesnt exist
	 */
	@Override
	public JsonNode getKeyValues(String pathOfSecret) throws VaultAdapterException {
		pathOfSecret = MapUtils.removeEndStart(pathOfSecret, "/");
		// For engine secret and path app/db this gives /secret/app/db.
		final String keyvalueURI = "/" + secretEngineName + "/" + pathOfSecret;

		// Parse the Response
		final JsonNode response = httpExecutor.doGET(keyvalueURI);

		try {
			// JsonNode.at returns a missing node, not null, when there is no data field, and a
			// missing node counts as empty, so an absent or empty data object both make this
			// return null.
			final JsonNode responseData = response.at("/data");
			if (!responseData.isEmpty()) {
				return responseData;
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			// A runtime failure while reading the data node is rethrown with the response's
			// VaultHTTPExecutorStatusCode field and the full body.
			throw new VaultAdapterException(
					String.format("Unable to Keys Error : [Status=%s, body=%s ]",
							response.get("VaultHTTPExecutorStatusCode"), response.toPrettyString()));
		}

	}

	@Override
	public JsonNode addorupdateKeyValues(final String pathOfSecret, final String k, final String v)
			throws VaultAdapterException {
		// Wraps the single pair so every add or update funnels into the ObjectNode overload.
		final Map<String, String> newKeyValue = new HashMap<>();
		newKeyValue.put(k, v);
		return addorupdateKeyValues(pathOfSecret, newKeyValue);
	}

	@Override
	public JsonNode addorupdateKeyValues(final String pathOfSecret, final Map<String, String> newKeyValues)
			throws VaultAdapterException {
		final ObjectNode newKeyValuesObjectNode = (ObjectNode) MapUtils.mapAsJsonNode(newKeyValues);
		return addorupdateKeyValues(pathOfSecret, newKeyValuesObjectNode);
	}

	@Override
	public JsonNode addorupdateKeyValues(final String pathOfSecret, final ObjectNode newKeyValues)
			throws VaultAdapterException {
		// Current values are read first because postKeyValues replaces everything at the path, so
		// the merged node is what gets written.
		final JsonNode existingKeyValues = getKeyValues(pathOfSecret);

		final ObjectNode updatedKeyValues = MapUtils.mergeJson(existingKeyValues, newKeyValues);

		// Now Put the updated Datanode to vault
		return postKeyValues(pathOfSecret, updatedKeyValues);
	}
	
	@Override
	public JsonNode removeKeyValues(final String pathOfSecret, final String keystoberemoved) throws VaultAdapterException {
		final Set<String> remove = new HashSet<>();
		remove.add(keystoberemoved);
		return removeKeyValues(pathOfSecret, remove);
		
		
	}

	@Override
	public JsonNode removeKeyValues(final String pathOfSecret, final Set<String> keystoberemoved)
			throws VaultAdapterException {
		// Get the KeyValues
		final JsonNode existingKeyValues = getKeyValues(pathOfSecret);
		// Nothing stored at the path means nothing is posted and null is returned.
		if (existingKeyValues != null) {
			final ObjectNode existingObjectNode = (ObjectNode) existingKeyValues;
			// Removes each named field in place on the fetched node; names not present are
			// ignored, so removing {b, x} from {a, b, c} leaves {a, c}.
			existingObjectNode.remove(keystoberemoved);
			return postKeyValues(pathOfSecret, existingObjectNode);
		} else {
			return null;
		}

	}

	
	@Override
	public JsonNode postKeyValues(String pathOfSecret, final ObjectNode keyValues) throws VaultAdapterException {
		pathOfSecret = MapUtils.removeEndStart(pathOfSecret, "/");
		
		final String keyvalueURI = "/" + secretEngineName + "/" + pathOfSecret;
		// Version 1 takes the key values as the request body itself, with no wrapping data node.
		return httpExecutor.doPOST(keyvalueURI, keyValues);
	}

	@Override
	public ArrayNode listKeys(String pathOfSecret) throws VaultAdapterException {
		pathOfSecret = MapUtils.removeEndStart(pathOfSecret, "/");
		// Child names come from data.keys of the LIST response, and names ending in "/" are
		// sub-paths. A path with nothing under it has no data node and gives null.
		final String keyvalueURI = "/" + secretEngineName + "/" + pathOfSecret;
		// Parse the Response
		return (ArrayNode)httpExecutor.doLIST(keyvalueURI).path("data").get("keys");

	}


	@Override
	public void deleteSecretPath(String pathOfSecret) throws VaultAdapterException {
		pathOfSecret = MapUtils.removeEndStart(pathOfSecret, "/");
		// Sends a single delete for the whole path without reading it first.
		httpExecutor.doDelete("/" + secretEngineName + "/" + pathOfSecret);
		
	}

}
