/*
 * Declares a stateful decryptor: key, IV and encrypted data arrive through setters, decrypt takes
 * no arguments and returns nothing, and getDecryptedData reads back the result.
 */
package in.bravazo.genericmodules.securityutils.encryptionalgorithms;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

import javax.crypto.Cipher;

public interface Decrypt {

	public abstract void decrypt() throws SecurityUtilsException;

	public abstract void setIv(byte[] iv) throws SecurityUtilsException;

	public abstract byte[] getDecryptedData();

	public abstract void setEncryptedData(byte[] encryptedData);

	public abstract void setEncryptionkey(byte[] encryptionkey) throws SecurityUtilsException;

	public abstract Cipher getDecryptCipher();

	public abstract Cipher getEncryptCipher();

}
