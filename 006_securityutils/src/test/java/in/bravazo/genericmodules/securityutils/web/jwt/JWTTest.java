/*
 * Builds HS256 tokens with JWTBuilder and reads them back with JWTDecoder. It checks that header
 * and payload JSON come back unchanged and that validate accepts a good token. validate must throw
 * for a wrong secret, an altered payload, an expired token or one not yet valid. A rebuild with an
 * added claim must still validate.
 */
package in.bravazo.genericmodules.securityutils.web.jwt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;

import org.junit.jupiter.api.Test;

class JWTTest {

	private static final String HEADER = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";
	/**
	 * Seconds since the epoch, the unit of the time claims, fixed once when the class loads.
	 */
	private static final long NOW = System.currentTimeMillis() / 1000;

	private static String token(String payload, String secret) throws SecurityUtilsException {
		JWTBuilder builder = JWT.getBuilder().setHeaderJson(HEADER).setPayloadJson(payload);
		builder.setSecret(secret);
		return builder.getToken();
	}

	private static JWTDecoder decoder(String token, String secret) throws SecurityUtilsException {
		JWTDecoder decoder = JWT.getDecoder(token);
		decoder.setSecret(secret);
		return decoder;
	}

	@Test
	void buildsDecodesAndValidatesAToken() throws SecurityUtilsException {
		// exp is a quoted number here, to exercise the numeric-string form the payload accepts.
		String payload = "{\"sub\":\"ann\",\"jti\":\"t1\",\"iat\":" + NOW + ",\"nbf\":" + NOW + ",\"exp\":\"" + (NOW + 60) + "\"}";
		JWTDecoder decoder = decoder(token(payload, "s3cret"), "s3cret");
		assertTrue(decoder.validate());
		assertEquals(HEADER, decoder.getHeaderJson());
		assertEquals(payload, decoder.getPayloadJson());
		assertEquals(JWTHashType.HS256, decoder.getHeaderProcessor().getAlgorithm());
		// The claim is in seconds, and the Date holds milliseconds, so 60 seconds ahead gives (NOW
		// + 60) * 1000.
		assertEquals((NOW + 60) * 1000, decoder.getPayloadProcessor().getExpirationTime().getTime());
	}

	@Test
	void refusesAWrongSecretAChangedPayloadAndTimesOutOfRange() throws SecurityUtilsException {
		String token = token("{\"sub\":\"ann\"}", "s3cret");
		assertThrows(SecurityUtilsException.class, () -> decoder(token, "other").validate());
		String[] parts = token.split("\\.");
		// Swaps in a payload encoded from new JSON but keeps the old signature, so the signature
		// check must fail.
		String changed = parts[0] + "." + new PayloadProcessor().decodefromJson("{\"sub\":\"bob\"}").getbase64urlencodedJson()
				+ "." + parts[2];
		assertThrows(SecurityUtilsException.class, () -> decoder(changed, "s3cret").validate());
		String expired = token("{\"jti\":\"old\",\"exp\":" + (NOW - 60) + "}", "s3cret");
		// An expired token's message carries its jti, here old.
		assertEquals("JWT expired, JWT ID: old",
				assertThrows(SecurityUtilsException.class, () -> decoder(expired, "s3cret").validate()).getMessage());
		String early = token("{\"nbf\":" + (NOW + 600) + "}", "s3cret");
		// nbf lies 600 seconds ahead, so the token is not yet valid.
		assertThrows(SecurityUtilsException.class, () -> decoder(early, "s3cret").validate());
		// Refused as soon as the header is set, before any token is built.
		assertThrows(SecurityUtilsException.class, () -> JWT.getBuilder().setHeaderJson("{\"alg\":\"RS256\"}"));
		// Text that is not JSON fails in parse and comes back as SecurityUtilsException.
		assertThrows(SecurityUtilsException.class, () -> JWT.getBuilder().setPayloadJson("not json"));
	}

	@Test
	void quickRebuildChangesOneClaim() throws SecurityUtilsException {
		String rebuilt = decoder(token("{\"sub\":\"ann\",\"exp\":" + (NOW + 60) + "}", "s3cret"), "s3cret")
				.quickRebuild("role", "admin");
		JWTDecoder decoder = decoder(rebuilt, "s3cret");
		assertTrue(decoder.validate());
		// setProperty adds the claim after the existing ones and re-serialises, so exp stays a
		// number and role comes last.
		assertEquals("{\"sub\":\"ann\",\"exp\":" + (NOW + 60) + ",\"role\":\"admin\"}", decoder.getPayloadJson());
	}
}
