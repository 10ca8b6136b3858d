package in.bravazo.genericmodules.securityutils;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;
import in.bravazo.genericmodules.securityutils.hashalgorithms.HashType;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.generators.OpenBSDBCrypt;
import org.bouncycastle.crypto.generators.SCrypt;

/**
 * Hashes data with a secret. HMAC_SHA256 takes the secret as key, PBKDF2 and SCRYPT take it as
 * salt, and BCRYPT hashes data and secret together with a random salt kept inside its result.
 */
public class HashwithSecret {

	private static final int PBKDF2_ITERATIONS = 65536;
	private static final int KEY_LENGTH_BITS = 256;
	private static final int BCRYPT_COST = 10;

	private final String data;
	private String secret;
	private HashType hashtype;

	private HashwithSecret(String data) {
		this.data = data;
	}

	/**
	 * Starts a new hash of the given data.
	 */
	public static HashwithSecret setData(String data) {
		return new HashwithSecret(data);
	}

	public HashwithSecret setSecret(String secret) {
		this.secret = secret;
		return this;
	}

	public HashwithSecret setHashtype(HashType hashtype) {
		this.hashtype = hashtype;
		return this;
	}

	/**
	 * Returns the hash as standard Base64, or for BCRYPT its own "$2y$" string.
	 */
	public String create() throws SecurityUtilsException {
		try {
			switch (hashtype) {
			case HMAC_SHA256:
				Mac mac = Mac.getInstance("HmacSHA256");
				mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
				return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
			case PBKDF2_SHA1:
			case PBKDF2_SHA256:
			case PBKDF2_SHA512:
				PBEKeySpec spec = new PBEKeySpec(data.toCharArray(), secret.getBytes(StandardCharsets.UTF_8),
						PBKDF2_ITERATIONS, KEY_LENGTH_BITS);
				String digest = hashtype.name().substring("PBKDF2_".length());
				return base64(SecretKeyFactory.getInstance("PBKDF2WithHmac" + digest).generateSecret(spec).getEncoded());
			case SCRYPT:
				return base64(SCrypt.generate(data.getBytes(StandardCharsets.UTF_8),
						secret.getBytes(StandardCharsets.UTF_8), 16384, 8, 1, KEY_LENGTH_BITS / 8));
			case BCRYPT:
				byte[] salt = new byte[16];
				new SecureRandom().nextBytes(salt);
				return OpenBSDBCrypt.generate((data + secret).toCharArray(), salt, BCRYPT_COST);
			default:
				throw new SecurityUtilsException("HashType not supported : " + hashtype);
			}
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new SecurityUtilsException("Unable to create " + hashtype + " hash : " + e.getMessage(), e);
		}
	}

	/**
	 * True only when the hash is that of the same data, secret and type.
	 */
	public boolean verify(String hash) throws SecurityUtilsException {
		if (hashtype == HashType.BCRYPT) {
			try {
				return OpenBSDBCrypt.checkPassword(hash, (data + secret).toCharArray());
			} catch (IllegalArgumentException e) {
				throw new SecurityUtilsException("Unable to verify BCRYPT hash : " + e.getMessage(), e);
			}
		}
		return MessageDigest.isEqual(create().getBytes(StandardCharsets.UTF_8), hash.getBytes(StandardCharsets.UTF_8));
	}

	private static String base64(byte[] hash) {
		return Base64.getEncoder().encodeToString(hash);
	}
}
