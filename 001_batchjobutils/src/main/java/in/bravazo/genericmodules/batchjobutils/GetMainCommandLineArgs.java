/*
 * Parses a main-method argument array into a map from key to its list of values. Tokens starting
 * with the key prefix "-" open a key, and the non-key tokens after it become that key's values.
 * Three flags, all false by default, and an optional set of allowed keys decide which layouts
 * throw BatchJobException. Set them through the chained setters before calling getMainArgs.
 * Results go into a map held as a field, so repeated calls or a map passed to setMainArgs
 * accumulate entries.
 */
package in.bravazo.genericmodules.batchjobutils;

import in.bravazo.genericmodules.batchjobutils.exception.BatchJobException;
import in.bravazo.genericmodules.commons.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetMainCommandLineArgs {
	private String[] Args;
	private Map<String, List<String>> mainArgs = new HashMap<String, List<String>>();
	private Set<String> expectedKeys;
	private boolean keyswithoutvalueallowed;
	private boolean duplicatevalueforsamekeyallowed;
	private boolean multiplevaluesallowedforanykey;
	private String keyidentifier = "-";

	public GetMainCommandLineArgs(String[] Args) throws BatchJobException {
		this.Args = Args;
	}

	/**
	 * Rejects a key that is empty after the prefix is stripped, as when a bare "-" is given. A
	 * null or empty expectedKeys set accepts any key.
	 */
	private GetMainCommandLineArgs checkexpectedKeys(String key)
			throws BatchJobException {
		if (StringUtils.isEmpty(key)) {
			throw new BatchJobException("Invalid Argument, Unexpected \""
					+ keyidentifier + "\"");
		}
		if (expectedKeys != null && (!expectedKeys.isEmpty())
				&& (!expectedKeys.contains(key))) {
			throw new BatchJobException("Invalid Argument, Key : " + key
					+ " is not expected");
		}
		return this;
	}

	/**
	 * With multiple values and keys without values both allowed, {"-in","a","b","-x"} gives
	 * in=[a,b] and x=[]. A value that itself starts with "-", such as "-5", is read as a new key.
	 */
	public Map<String, List<String>> getMainArgs() throws BatchJobException {
		int i = 0;
		while (i < Args.length) {
			List<String> valueset = new ArrayList<String>();
			String key = Args[i++].trim();
			// Blank tokens are skipped only after trimming, and only in key position.
			if (StringUtils.isEmpty(key)) {
				continue;
			}
			if (!key.startsWith(keyidentifier)) {
				throw new BatchJobException("Invalid Argument, missing \""
						+ keyidentifier + "\" for key : " + key);
			}
			key = key.substring(keyidentifier.length());

			checkexpectedKeys(key);

			// A repeated key reuses its existing list, so "-k a -k b" mutates one list into [a,b].
			// That list is then subject to the duplicate and multiple-value checks below.
			if (mainArgs.containsKey(key)) {
				valueset = mainArgs.get(key);
			}

			while ((i < Args.length) && (!Args[i].startsWith(keyidentifier))) {
				if (StringUtils.isEmpty(Args[i])) {
					// Skip over the empty string values
				} else {
					if (valueset.contains(Args[i])
							&& (!duplicatevalueforsamekeyallowed)) {
						throw new BatchJobException(
								"Invalid Argument, Reassignment of the value "
										+ Args[i] + " to the Key : " + key);
					} else {
						valueset.add(Args[i]);
					}
				}
				i++;
			}

			// Runs after all of the key's values are gathered. A key followed directly by another
			// key, or by the end of the array, throws unless keys without values are allowed.
			if (!keyswithoutvalueallowed) {
				if (valueset.isEmpty()) {
					throw new BatchJobException(
							"Invalid Argument, Expecting the missing value for key : "
									+ key);
				}
			}

			if ((valueset.size() > 1) && (!multiplevaluesallowedforanykey)) {
				throw new BatchJobException(
						"Invalid Argument, Multiple values not supported for key : "
								+ key);
			}

			mainArgs.put(key, valueset);
		}
		return mainArgs;
	}

	public GetMainCommandLineArgs setMainArgs(Map<String, List<String>> mainArgs) {
		this.mainArgs = mainArgs;
		return this;
	}

	public GetMainCommandLineArgs setExpectedKeys(Set<String> expectedKeys) {
		this.expectedKeys = expectedKeys;
		return this;
	}

	public GetMainCommandLineArgs setArgs(String[] args) {
		Args = args;
		return this;
	}

	public GetMainCommandLineArgs setMultiplevaluesallowedforanykey(
			boolean multiplevaluesallowedforanykey) {
		this.multiplevaluesallowedforanykey = multiplevaluesallowedforanykey;
		return this;
	}

	public GetMainCommandLineArgs setKeyswithoutvalueallowed(
			boolean keyswithoutvalueallowed) {
		this.keyswithoutvalueallowed = keyswithoutvalueallowed;
		return this;
	}

	public GetMainCommandLineArgs setDuplicatevalueforsamekeyallowed(
			boolean duplicatevalueforsamekeyallowed) {
		this.duplicatevalueforsamekeyallowed = duplicatevalueforsamekeyallowed;
		return this;
	}
}
