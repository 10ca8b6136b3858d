/*
 * Renders HTML email content. getHTML joins a classpath start fragment, one table for each
 * TableDetails in the tables field, and a classpath end fragment. setTables must be called first,
 * since buildtables walks the array directly. Each table gets a header row from head and one body
 * row for each entry of rows.
 */
package in.bravazo.genericmodules.mailutils;

import in.bravazo.genericmodules.mailutils.exception.MailUtilsException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

public class SamplEmailTable {

	private TableDetails[] tables;

	/**
	 * The order is fixed: start fragment, then the tables in array order, then the end fragment.
	 */
	public StringBuilder getHTML() throws MailUtilsException {
		return SamplEmailTablestart().append(buildtables()).append(SamplEmailTableend());
	}

	private StringBuilder buildtables() {
		StringBuilder sb = new StringBuilder();
		for (TableDetails table : tables)
			sb.append(buildtable(table));
		return sb;

	}

	/**
	 * Header and body widths are not compared, so a head of 3 and a row of 2 yield three th cells
	 * and two td cells.
	 */
	private StringBuilder buildtable(TableDetails table) {
		StringBuilder sb = new StringBuilder();
		sb.append("<div><table><tr>");
		for (int i = 0; i < table.getHead().length; i++)
			sb.append("<th>" + table.getHead()[i] + "</th>");
		sb.append("</tr>");
		sb.append(buildtablebody(table.getRows()));
		sb.append("</table></div>");
		return sb;
	}

	private StringBuilder buildtablebody(String[][] rows) {
		StringBuilder sb = new StringBuilder();
		for (String[] row : rows) {
			sb.append("<tr>");
			for (String element : row) {
				sb.append("<td>" + element + "</td>");
			}
			sb.append("</tr>");
		}
		return sb;
	}

	/**
	 * readLine drops line terminators, so the fragment's lines are joined with no separators
	 * between them.
	 */
	private StringBuilder SamplEmailTablestart() throws MailUtilsException {
		String resource = "/in/bravazo/genericmodules/mailutils/SamplEmailTable-start.html";
		URL configFileResource = SamplEmailTable.class.getResource(resource);
		InputStream is;
		try {
			is = configFileResource.openStream();
		} catch (IOException e) {
			throw new MailUtilsException(e.getMessage(), e);
		}
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		StringBuilder sb = new StringBuilder();
		try {
			while ((line = br.readLine()) != null)
				sb.append(line);
			br.close();
			isr.close();
			is.close();
		} catch (IOException e) {
			throw new MailUtilsException("Unable to get wrap-table100-start.html from classpath : " + e.getMessage());
		}
		return sb;

	}

	/**
	 * Uses the same read loop as the start fragment, but with the end resource.
	 */
	private StringBuilder SamplEmailTableend() throws MailUtilsException {
		String resource = "/in/bravazo/genericmodules/mailutils/SamplEmailTable-end.html";
		URL configFileResource = SamplEmailTable.class.getResource(resource);
		InputStream is;
		try {
			is = configFileResource.openStream();
		} catch (IOException e) {
			throw new MailUtilsException(e.getMessage(), e);
		}
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		StringBuilder sb = new StringBuilder();
		try {
			while ((line = br.readLine()) != null)
				sb.append(line);
			br.close();
			isr.close();
			is.close();
		} catch (IOException e) {
			throw new MailUtilsException("Unable to get wrap-table100-end.html from classpath : " + e.getMessage());
		}
		return sb;

	}

	/**
	 * As a non-static inner class, each instance needs an enclosing SamplEmailTable, as in
	 * outer.new TableDetails(head, rows).
	 */
	public class TableDetails {
		private String[] head;
		private String[][] rows;

		public TableDetails(String[] head, String[][] rows) {
			this.setHead(head);
			this.setRows(rows);
		}

		public TableDetails(String[] head, List<String[]> rows) {
			this.setHead(head);
			this.setRows(rows);
		}

		public String[] getHead() {
			return head;
		}

		public void setHead(String[] head) {
			this.head = head;
		}

		public String[][] getRows() {
			return rows;
		}

		public void setRows(String[][] rows) {
			this.rows = rows;
		}

		/**
		 * Each preallocated one-element slot is replaced by the list's array, so row widths come
		 * from the list entries. An empty list gives zero rows.
		 */
		public void setRows(List<String[]> rows) {
			String[][] rowsarray = new String[rows.size()][1];
			for (int i = 0; i < rows.size(); i++) {
				rowsarray[i] = rows.get(i);
			}
			this.rows = rowsarray;
		}
	}

	public TableDetails[] getTables() {
		return tables;
	}

	public void setTables(TableDetails[] tables) {
		this.tables = tables;
	}

}
