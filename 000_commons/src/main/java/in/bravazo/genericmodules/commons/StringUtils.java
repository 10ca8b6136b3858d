package in.bravazo.genericmodules.commons;

public class StringUtils {

	/**
	 * True for null or "". A blank string such as " " is not empty.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
