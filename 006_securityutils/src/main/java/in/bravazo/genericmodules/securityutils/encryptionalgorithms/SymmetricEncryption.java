/*
 * Builds two JCE ciphers from the EncryptionType name and shares them through two byte arrays.
 * encrypt reads decryptedData and writes encryptedData, and decrypt does the reverse. Callers set
 * the key and the IV in either order, put data in, call encrypt or decrypt, then read the other
 * array. Until both key and IV are set, the ciphers stay uninitialised, and encrypt or decrypt
 * then fails with SecurityUtilsException.
 */
package in.bravazo.genericmodules.securityutils.encryptionalgorithms;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * {@link Encrypt} and {@link Decrypt} for one {@link EncryptionType}, in CBC mode with PKCS5
 * padding. Both ciphers are set up once the key and the IV are both given, and a key or IV that the
 * algorithm refuses is reported then.
 */
public class SymmetricEncryption implements Encrypt, Decrypt {

	/**
	 * The part of the type name before the first underscore, such as AES for AES_CBC, used as the
	 * SecretKeySpec algorithm.
	 */
	private final String algorithm;
	private final Cipher encryptCipher;
	private final Cipher decryptCipher;
	private byte[] encryptionkey;
	private byte[] iv;
	private byte[] encryptedData;
	private byte[] decryptedData;

	public SymmetricEncryption(EncryptionType encryptionType) throws SecurityUtilsException {
		// AES_CBC gives AES/CBC/PKCS5Padding
		this.algorithm = encryptionType.name().split("_")[0];
		// Needs a type name of the form ALGORITHM_MODE, since index 1 of the split must exist;
		// this runs outside the try below.
		String transformation = algorithm + "/" + encryptionType.name().split("_")[1] + "/PKCS5Padding";
		try {
			this.encryptCipher = Cipher.getInstance(transformation);
			this.decryptCipher = Cipher.getInstance(transformation);
		} catch (GeneralSecurityException e) {
			throw new SecurityUtilsException("Unable to get cipher " + transformation, e);
		}
	}

	private void initCiphers() throws SecurityUtilsException {
		// Both setters call this, so whichever of key and IV comes second initialises the ciphers.
		// Setting either one again re-initialises both with the current pair.
		if (encryptionkey == null || iv == null) {
			return;
		}
		try {
			SecretKeySpec key = new SecretKeySpec(encryptionkey, algorithm);
			encryptCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			// Both ciphers get the same key and IV, so one instance can decrypt its own output.
			decryptCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new SecurityUtilsException(algorithm + " refuses the key or IV : " + e.getMessage(), e);
		}
	}

	@Override
	public void encrypt() throws SecurityUtilsException {
		try {
			// Without both key and IV the cipher is uninitialised, and doFinal throws
			// IllegalStateException. After doFinal the cipher returns to its initialised state, so
			// repeated calls reuse the same key and IV.
			encryptedData = encryptCipher.doFinal(decryptedData);
		} catch (GeneralSecurityException | IllegalStateException e) {
			throw new SecurityUtilsException("Unable to encrypt : " + e.getMessage(), e);
		}
	}

	@Override
	public void decrypt() throws SecurityUtilsException {
		try {
			// A wrong key or changed ciphertext usually shows up here as BadPaddingException, a
			// GeneralSecurityException.
			decryptedData = decryptCipher.doFinal(encryptedData);
		} catch (GeneralSecurityException | IllegalStateException e) {
			throw new SecurityUtilsException("Unable to decrypt : " + e.getMessage(), e);
		}
	}

	@Override
	public void setIv(byte[] iv) throws SecurityUtilsException {
		this.iv = iv;
		initCiphers();
	}

	@Override
	public void setEncryptionkey(byte[] encryptionkey) throws SecurityUtilsException {
		this.encryptionkey = encryptionkey;
		initCiphers();
	}

	@Override
	public byte[] getEncryptedData() {
		return encryptedData;
	}

	@Override
	public void setEncryptedData(byte[] encryptedData) {
		this.encryptedData = encryptedData;
	}

	@Override
	public byte[] getDecryptedData() {
		return decryptedData;
	}

	@Override
	public void setDecryptedData(byte[] decryptedData) {
		this.decryptedData = decryptedData;
	}

	@Override
	public Cipher getEncryptCipher() {
		return encryptCipher;
	}

	@Override
	public Cipher getDecryptCipher() {
		return decryptCipher;
	}
}
