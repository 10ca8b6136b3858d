package in.bravazo.genericmodules.securityutils.vaultadapter.ops;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import in.bravazo.genericmodules.securityutils.vaultadapter.exception.VaultAdapterException;

import java.util.Map;
import java.util.Set;

/**
 * Operations on one key-value secrets engine. KVv1 and KVv2 differ in URL layout, response nesting
 * and request wrapping. The addorupdate and remove methods read the current pairs and write the
 * full result back, because a post replaces every pair at the path. A path with nothing stored
 * reads as null. A single-key call goes through the Map and ObjectNode overloads, so every update
 * shares one merge step.
 */
public interface KV {

	/**
	 * Method to fetch all the keys and values
	 * respresented by path of Key in Vault
	 * 
	 * @param pathOfSecret
	 * @return JsonNode of Data Object or NULL if doesnt exist
	 * @throws VaultAdapterException
	 */
	public JsonNode getKeyValues(String pathOfSecret) throws VaultAdapterException;

	/**
	 * Method to add/update a key-value to already
	 * existing or not existing path.
	 * 
	 * @param pathOfSecret
	 * @param k
	 * @param v
	 * @return
	 * @throws VaultAdapterException
	 */
	public JsonNode addorupdateKeyValues(String pathOfSecret, String k, String v) throws VaultAdapterException;

	/**
	 * Method to add/update keyvalues.
	 * 
	 * @param pathOfSecret
	 * @param newKeyValues
	 * @return
	 * @throws VaultAdapterException
	 */
	public JsonNode addorupdateKeyValues(String pathOfSecret, Map<String, String> newKeyValues)
			throws VaultAdapterException;

	/**
	 * Merges the given key values into the existing ones and posts the result.
	 * 
	 * @param pathOfSecret
	 * @param newKeyValues
	 * @return
	 * @throws VaultAdapterException
	 */
	public JsonNode addorupdateKeyValues(String pathOfSecret, ObjectNode newKeyValues) throws VaultAdapterException;

	/**
	 * Remove the KeyValue with the given key
	 * 
	 * @param pathOfSecret
	 * @param k
	 * @return
	 * @throws VaultAdapterException
	 */
	public JsonNode removeKeyValues(String pathOfSecret, String k) throws VaultAdapterException;

	/**
	 * Removes multiple Key Values
	 * 
	 * @param pathOfSecret
	 * @param keystoberemoved
	 * @return
	 * @throws VaultAdapterException
	 */
	public JsonNode removeKeyValues(String pathOfSecret, Set<String> keystoberemoved) throws VaultAdapterException;

	/**
	 * Generic Method to Post the KeyPairs and overwrite them for mentioned path of
	 * secret.
	 * 
	 * @param pathOfSecret
	 * @param keyValues
	 * @return
	 */
	public JsonNode postKeyValues(String pathOfSecret, ObjectNode keyValues) throws VaultAdapterException;

	/**
	 * Method to return list of keys under the given path in the Vault.
	 * pathOfSecret : "/" , "abc/"
	 * 
	 * @return the keys, or null if nothing is under the path
	 * @throws VaultAdapterException
	 */
	public ArrayNode listKeys(String pathOfSecret) throws VaultAdapterException;
	

	/**
	 * Method to delete the Secret Path. The method can either be used to delete the
	 * Entire Path for which the path of secret is "/" Note: DELETE VERY CARFULLY
	 * 
	 * @param pathOfSecret
	 * @throws VaultAdapterException
	 */
	public void deleteSecretPath(String pathOfSecret)throws VaultAdapterException;

}
