/*
 * Token kinds, with JWT as the single constant.
 */
package in.bravazo.genericmodules.securityutils.web.jwt;

public enum TokenType {
	JWT
}
