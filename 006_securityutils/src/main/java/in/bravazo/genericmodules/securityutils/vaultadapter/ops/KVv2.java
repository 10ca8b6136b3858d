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

/**
 * For the KV v2 engine, reads and writes go through /data/, while listing and deleting go through
 * /metadata/.
 */
public class KVv2 implements KV {

	private final VaultHTTPExecutor httpExecutor;
	private final String secretEngineName;

	public KVv2(final VaultHTTPExecutor httpExecutor, final String secretEngineName) {
		this.httpExecutor = httpExecutor;
		this.secretEngineName = MapUtils.removeEndStart(secretEngineName, "/");
	}

	/**
	 * Method to fetch all the keys and values respresented by path of Key in Vault
	 * Response contains data node inside the data node
	 * 
	 * @param pathOfSecret
	 * @return JsonNode of Data Object or NULL if doesnt exist
	 */
	@Override
	public JsonNode getKeyValues(String pathOfSecret) throws VaultAdapterException {
		pathOfSecret = MapUtils.removeEndStart(pathOfSecret, "/");
		// KV v2 nests the pairs at data.data; the outer data node also carries version metadata.
		final String keyvalueURI = "/" + secretEngineName + "/data/" + pathOfSecret;
		// Parse the Response
		JsonNode response = httpExecutor.doGET(keyvalueURI);

		try {
			final JsonNode responseData = response.at("/data/data");
			// An absent or empty inner data node returns null, matching KVv1.
			if (!responseData.isEmpty()) {
				return responseData;
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw new VaultAdapterException(
					String.format("Unable to Keys Error : [Status=%s, body=%s ]",
							response.get("VaultHTTPExecutorStatusCode"), response.toPrettyString()));
		}

	}
	
	@Override
	public JsonNode addorupdateKeyValues(final String pathOfSecret, final Map<String, String> newKeyValues)
			throws VaultAdapterException {
		// The Map is turned into an ObjectNode so both overloads share one merge.
		final ObjectNode newKeyValuesObjectNode = (ObjectNode) MapUtils.mapAsJsonNode(newKeyValues);
		return addorupdateKeyValues(pathOfSecret, newKeyValuesObjectNode);
	}

	@Override
	public JsonNode addorupdateKeyValues(final String pathOfSecret, final ObjectNode newKeyValues)
			throws VaultAdapterException {
		// Each POST writes a new version holding only the posted pairs, so the current pairs are
		// merged in first to keep them.
		final JsonNode existingKeyValues = getKeyValues(pathOfSecret);

		final ObjectNode updatedKeyValues = MapUtils.mergeJson(existingKeyValues, newKeyValues);

		// Now Put the updated Datanode to vault
		return postKeyValues(pathOfSecret, updatedKeyValues);

	}

	@Override
	public JsonNode addorupdateKeyValues(final String pathOfSecret, final String k, final String v)
			throws VaultAdapterException {
		final Map<String, String> newKeyValue = new HashMap<>();
		newKeyValue.put(k, v);
		return addorupdateKeyValues(pathOfSecret, newKeyValue);
	}

	@Override
	public ArrayNode listKeys(String pathOfSecret) throws VaultAdapterException {
		pathOfSecret = MapUtils.removeEndStart(pathOfSecret, "/");
		// Listing uses the metadata path because the data path does not accept LIST. A path with
		// nothing under it has no data node and gives null.
		final String keyvalueURI = "/" + secretEngineName + "/metadata/" + pathOfSecret;
		// Parse the Response
		return (ArrayNode)httpExecutor.doLIST(keyvalueURI).path("data").get("keys");

	}

	@Override
	public JsonNode postKeyValues(String pathOfSecret, final ObjectNode keyValues) throws VaultAdapterException {
		pathOfSecret = MapUtils.removeEndStart(pathOfSecret, "/");
		// KV v2 expects the key values wrapped in a data node
		final ObjectNode newKeyValuedatanode = MapUtils.getMapperInstance().createObjectNode();
		// For example, {"a":"1"} is sent as {"data":{"a":"1"}}.
		newKeyValuedatanode.set("data", keyValues);
		final String keyvalueURI = "/" + secretEngineName + "/data/" + pathOfSecret;
		return httpExecutor.doPOST(keyvalueURI, newKeyValuedatanode);
	}

	@Override
	public JsonNode removeKeyValues(String pathOfSecret, final Set<String> keystoberemoved) throws VaultAdapterException {
		// Get the KeyValues
		final JsonNode existingKeyValues = getKeyValues(pathOfSecret);
		if (existingKeyValues != null) {
			final ObjectNode existingObjectNode = (ObjectNode) existingKeyValues;
			// Every listed key is dropped, absent names are ignored, and the rest is written back
			// as a new version.
			existingObjectNode.remove(keystoberemoved);
			return postKeyValues(pathOfSecret, existingObjectNode);
		} else {
			// Nothing is stored at this path, so no write is made.
			return null;
		}
	}

	@Override
	public JsonNode removeKeyValues(final String pathOfSecret, final String keystoberemoved)
			throws VaultAdapterException {
		final Set<String> remove = new HashSet<>();
		remove.add(keystoberemoved);
		return removeKeyValues(pathOfSecret, remove);
	}
	
	@Override
	public void deleteSecretPath(String pathOfSecret) throws VaultAdapterException {
		pathOfSecret = MapUtils.removeEndStart(pathOfSecret, "/");
		// Deleting through metadata removes every version and the metadata of the secret, not only
		// the latest version.
		httpExecutor.doDelete("/" + secretEngineName + "/metadata/" + pathOfSecret);
		
	}

}
