/*
 * Signing algorithms the token code recognises; build and verify handle only HS256.
 */
package in.bravazo.genericmodules.securityutils.web.jwt;

public enum JWTHashType {
	HS256;
}
