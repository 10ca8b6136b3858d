/*
 * Builds and checks HS256 tokens made of three dot-separated parts. To build one, setHeaderJson
 * and setPayloadJson parse the JSON through the processors and keep its base64url form, and
 * setSecret stores the key. getToken then signs "header.payload" with HMAC-SHA256 and appends the
 * URL-encoded signature. To decode one, the constructor splits the token and rebuilds the
 * processors from the encoded parts. validate then recomputes the signature with the secret and
 * checks the time claims. Both constructors are private, so instances come only from getBuilder or
 * getDecoder, and setSecret must run before getToken or validate.
 */
package in.bravazo.genericmodules.securityutils.web.jwt;

import in.bravazo.genericmodules.securityutils.HashwithSecret;
import in.bravazo.genericmodules.securityutils.exception.SecurityUtilsException;
import in.bravazo.genericmodules.securityutils.hashalgorithms.HashType;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class JWT implements JWTBuilder, JWTDecoder {
	private HeaderProcessor headerProcessor;
	private PayloadProcessor payloadProcessor;
	private String headerJson;
	private String base64urlencodedJsonHeader;
	private String payloadJson;
	private String base64urlencodedJsonpayload;
	/**
	 * Holds the signature as it appears in the token, which is the URL-encoded HashwithSecret
	 * output, so it is decoded before verification.
	 */
	private String signaturebase64url;
	/**
	 * Stays null until setSecret runs; build and verifyHash both read it.
	 */
	private String secret;
	/**
	 * On decode this is the input string; on build getToken overwrites it.
	 */
	private String token;

	/**
	 * Leaves every field null; the builder setters fill them in.
	 */
	private JWT() {

	}

	/**
	 * Splits on dots and needs at least three parts, or throws SecurityUtilsException; extra parts
	 * are ignored, and trailing empty parts are dropped, so "a.b." fails.
	 */
	private JWT(final String token) throws SecurityUtilsException {
		this.token = token;
		String[] jwtsplit = token.split("\\.");
		if (jwtsplit.length < 3) {
			throw new SecurityUtilsException("Invalid JWT token");
		}
		this.base64urlencodedJsonHeader = jwtsplit[0];
		this.base64urlencodedJsonpayload = jwtsplit[1];
		this.signaturebase64url = jwtsplit[2];
		// The JSON fields are read back from the processors, so they hold whatever the processors
		// decoded from the base64url parts.
		this.headerProcessor = new HeaderProcessor().decodefrombase64urlencodedJson(this.base64urlencodedJsonHeader);
		this.payloadProcessor = new PayloadProcessor()
				.decodefrombase64urlencodedJson(this.base64urlencodedJsonpayload);
		this.headerJson = headerProcessor.getHeaderJson();
		this.payloadJson = payloadProcessor.getPayloadJson();

	}

	@Override
	public HeaderProcessor getHeaderProcessor() {
		return this.headerProcessor;
	}

	@Override
	public PayloadProcessor getPayloadProcessor() {
		return this.payloadProcessor;
	}

	public static JWTBuilder getBuilder() {
		return new JWT();
	}

	public static JWTDecoder getDecoder(final String token) throws SecurityUtilsException {
		return new JWT(token);
	}

	/**
	 * Reads the algorithm from headerProcessor, so setHeaderJson must run first. For header part
	 * "h" and payload part "p", the signing input is "h.p" and the token becomes "h.p.<encoded
	 * signature>".
	 */
	private void build() throws SecurityUtilsException {
		String headandpay=base64urlencodedJsonHeader+"."+base64urlencodedJsonpayload;	
		if(this.headerProcessor.getAlgorithm().equals(JWTHashType.HS256)) {
			String tempsign=HashwithSecret
			.setData(headandpay)
			.setSecret(this.secret)
			.setHashtype(HashType.HMAC_SHA256)
			.create();
			
			// the signature is URL-encoded before being appended to the token
			this.signaturebase64url=URLEncoder.encode(tempsign, StandardCharsets.UTF_8);
			this.token=headandpay+"."+signaturebase64url;
		}
		else {
			throw new SecurityUtilsException("HashType not supported");
		}
	}

	@Override
	public boolean validate() throws SecurityUtilsException {
		// The && short-circuits, so time claims are checked only after the signature matches. Both
		// checks throw on failure, so this returns true or raises an exception.
		return (this.verifyHash() && this.verifyexptime());
	}

	private boolean verifyHash() throws SecurityUtilsException {
		String headerandpayloadtoken=this.base64urlencodedJsonHeader+"."+this.base64urlencodedJsonpayload;
		// Reverses the URLEncoder step in build, so the comparison uses the raw HashwithSecret
		// output.
		String oldhash=URLDecoder.decode(this.signaturebase64url, StandardCharsets.UTF_8);
		if(this.headerProcessor.getAlgorithm().equals(JWTHashType.HS256)) {
			if(!HashwithSecret.setData(headerandpayloadtoken).setHashtype(HashType.HMAC_SHA256).setSecret(this.secret).verify(oldhash)) {
				throw new SecurityUtilsException("Regenerated Hash integrity varification failed");
			}
			else {
				return true;
			}
			
		}
		else {
			throw new SecurityUtilsException("HashType not supported");
		}
	}
	

	private boolean verifyexptime() throws SecurityUtilsException {
		// Samples the clock once so all three checks compare against the same instant.
		Date Current = new Date();

		// issued-at must be neither in the future nor after not-before
		if (this.payloadProcessor.getIssuedat() != null && ((this.payloadProcessor.getIssuedat().after(Current))
				|| (this.payloadProcessor.getNotBefore() != null
						&& this.payloadProcessor.getIssuedat().after(this.payloadProcessor.getNotBefore())))) {
			throw new SecurityUtilsException(
					"JWT integrity validation failed, JWT ID: " + this.payloadProcessor.getJWTID());
		}
		// Uses a strict before, so an expiration exactly equal to now still passes.
		if (this.payloadProcessor.getExpirationTime() != null
				&& this.payloadProcessor.getExpirationTime().before(Current)) {
			throw new SecurityUtilsException("JWT expired, JWT ID: " + this.payloadProcessor.getJWTID());
		}
		if (this.payloadProcessor.getNotBefore() != null && this.payloadProcessor.getNotBefore().after(Current)) {
			throw new SecurityUtilsException(
					"JWT is not yet available for use, JWT ID: " + this.payloadProcessor.getJWTID());
		}
		return true;
	}

	@Override
	public String quickRebuild(String key, String value) throws SecurityUtilsException {
		// Changes this instance's payloadProcessor, then signs a new token from the header JSON
		// and the updated payload with the same secret. The payloadJson field here keeps its old
		// string.
		this.payloadProcessor.setProperty(key, value);
		JWTBuilder jwt=JWT.getBuilder().setHeaderJson(this.getHeaderJson()).setPayloadJson(this.payloadProcessor.getPayloadJson());
		jwt.setSecret(this.secret);
		return jwt.getToken();
	}

	@Override
	public String getHeaderJson() {
		return this.headerJson;
	}

	@Override
	public String getPayloadJson() {
		return this.payloadJson;
	}

	@Override
	public JWTBuilder setHeaderJson(String headerJson) throws SecurityUtilsException {
		// Parses before assigning, so if decodefromJson throws, the existing header fields stay
		// unchanged.
		this.headerProcessor = new HeaderProcessor().decodefromJson(headerJson);
		this.base64urlencodedJsonHeader = this.headerProcessor.getbase64urlencodedJson();
		this.headerJson = headerJson;
		return this;
	}


	@Override
	public JWTBuilder setPayloadJson(String payloadJson) throws SecurityUtilsException {
		this.payloadProcessor = new PayloadProcessor().decodefromJson(payloadJson);
		this.base64urlencodedJsonpayload = this.payloadProcessor.getbase64urlencodedJson();
		this.payloadJson = payloadJson;
		return this;
	}

	@Override
	public void setSecret(String secret) {
		this.secret=secret;
	}

	@Override
	public String getToken() throws SecurityUtilsException {
		// Signs again on every call, so setter changes made since the last call show up in the
		// token.
		this.build();
		return this.token;
	}

}
