/*
 * Encryption counterpart of the decryptor contract: key, IV and plain data come in through
 * setters, encrypt works on that state, and getEncryptedData returns the output; only encrypt and
 * the key and IV setters declare SecurityUtilsException.
 */
package in.bravazo.genericmodules.securityutils.encryptionalgorithms;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

import javax.crypto.Cipher;

public interface Encrypt {

	public abstract void encrypt() throws SecurityUtilsException;

	public abstract void setIv(byte[] initilizationVector) throws SecurityUtilsException;

	public abstract byte[] getEncryptedData();

	public abstract void setDecryptedData(byte[] decryptedData);

	public abstract void setEncryptionkey(byte[] encryptionkey) throws SecurityUtilsException;

	public abstract Cipher getDecryptCipher();

	public abstract Cipher getEncryptCipher();

}
