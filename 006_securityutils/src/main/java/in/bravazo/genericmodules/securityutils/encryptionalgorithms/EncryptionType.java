package in.bravazo.genericmodules.securityutils.encryptionalgorithms;

/**
 * Supported symmetric encryption algorithms, both in CBC mode.
 *
 */

public enum EncryptionType {
	/**
	 * Declaration order fixes the ordinals, so reordering changes any stored ordinal value.
	 */
	DES_CBC,
	AES_CBC,

}
