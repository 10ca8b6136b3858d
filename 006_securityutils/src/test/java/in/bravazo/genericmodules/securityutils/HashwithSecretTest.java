/*
 * Checks, for every HashType, that a hash from create verifies with the same data, secret and
 * type, and fails when either the data or the secret differs.
 */
package in.bravazo.genericmodules.securityutils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;
import in.bravazo.genericmodules.securityutils.hashalgorithms.HashType;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

class HashwithSecretTest {

	@ParameterizedTest
	@EnumSource(HashType.class)
	void verifiesOnlyTheSameDataAndSecret(HashType type) throws SecurityUtilsException {
		// For BCRYPT each create draws a fresh salt, so verify uses checkPassword instead of
		// comparing output.
		String hash = HashwithSecret.setData("data").setSecret("secret").setHashtype(type).create();
		assertTrue(HashwithSecret.setData("data").setSecret("secret").setHashtype(type).verify(hash));
		assertFalse(HashwithSecret.setData("other").setSecret("secret").setHashtype(type).verify(hash));
		assertFalse(HashwithSecret.setData("data").setSecret("other").setHashtype(type).verify(hash));
	}
}
