package in.bravazo.genericmodules.securityutils.hashalgorithms;

/**
 * Supported hash algorithms.
 *
 */
public enum HashType {
	/**
	 * The three PBKDF2 entries differ only in the HMAC digest they name.
	 */
	PBKDF2_SHA1,
	PBKDF2_SHA256,
	PBKDF2_SHA512,
	BCRYPT, // Industry standard algorithm mostly used for storing passwords
	SCRYPT,
	HMAC_SHA256;
}
