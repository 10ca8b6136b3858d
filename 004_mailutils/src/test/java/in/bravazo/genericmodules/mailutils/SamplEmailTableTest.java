/*
 * Checks the exact HTML for two tables, one built from an array of rows and one from a list of
 * rows.
 */
package in.bravazo.genericmodules.mailutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import in.bravazo.genericmodules.mailutils.exception.MailUtilsException;

import java.util.List;

import org.junit.jupiter.api.Test;

class SamplEmailTableTest {

	@Test
	void placesEveryTableBetweenTheFragments() throws MailUtilsException {
		SamplEmailTable html = new SamplEmailTable();
		html.setTables(new SamplEmailTable.TableDetails[] {
				html.new TableDetails(new String[] { "a", "b" }, new String[][] { { "1", "2" } }),
				html.new TableDetails(new String[] { "c" }, List.of(new String[] { "3" }, new String[] { "4" })) });
		// Each table sits in its own div, with the headers as th cells and each data row as td
		// cells, in the order given.
		assertEquals("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
				+ "<div><table><tr><th>a</th><th>b</th></tr><tr><td>1</td><td>2</td></tr></table></div>"
				+ "<div><table><tr><th>c</th></tr><tr><td>3</td></tr><tr><td>4</td></tr></table></div>"
				+ "</body></html>", html.getHTML().toString());
	}
}
