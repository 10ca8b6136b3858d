/*
 * Round-trips a fixed 32-byte text through separate encrypting and decrypting instances for AES
 * and DES. It also checks that a key or IV of the wrong length is refused.
 */
package in.bravazo.genericmodules.securityutils.encryptionalgorithms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SymmetricEncryptionTest {

	private static byte[] roundTrip(EncryptionType type, int keyLength, int ivLength) throws SecurityUtilsException {
		byte[] plain = "attack at dawn, seventeen bytes+".getBytes(StandardCharsets.UTF_8);
		Encrypt encrypt = new SymmetricEncryption(type);
		encrypt.setEncryptionkey(new byte[keyLength]);
		encrypt.setIv(new byte[ivLength]);
		encrypt.setDecryptedData(plain);
		encrypt.encrypt();
		Decrypt decrypt = new SymmetricEncryption(type);
		// Sets the IV before the key, the reverse of the encrypting side, so the ciphers must
		// initialise on whichever comes second.
		decrypt.setIv(new byte[ivLength]);
		decrypt.setEncryptionkey(new byte[keyLength]);
		decrypt.setEncryptedData(encrypt.getEncryptedData());
		decrypt.decrypt();
		assertArrayEquals(plain, decrypt.getDecryptedData());
		return encrypt.getEncryptedData();
	}

	@Test
	void encryptsAndDecryptsWithAesAndDes() throws SecurityUtilsException {
		// PKCS5 padding: 32 bytes of data become 48 with AES and 40 with DES
		assertEquals(48, roundTrip(EncryptionType.AES_CBC, 16, 16).length);
		assertEquals(40, roundTrip(EncryptionType.DES_CBC, 8, 8).length);
	}

	@Test
	void refusesAKeyOrIvOfTheWrongLength() throws SecurityUtilsException {
		Encrypt aes = new SymmetricEncryption(EncryptionType.AES_CBC);
		aes.setIv(new byte[16]);
		// The IV is already set, so the 15-byte key triggers initialisation at once, and the
		// refusal surfaces from setEncryptionkey itself.
		assertThrows(SecurityUtilsException.class, () -> aes.setEncryptionkey(new byte[15]));
		// roundTrip sets the 8-byte key first, so the 16-byte IV is refused in setIv, before
		// anything is encrypted.
		assertThrows(SecurityUtilsException.class, () -> roundTrip(EncryptionType.DES_CBC, 8, 16));
	}
}
