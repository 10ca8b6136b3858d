/*
 * Runs each DatabaseDAO entry point against a local MariaDB table that is dropped and refilled
 * with two rows before every test, so the row counts start from a known state. Methods that take a
 * connection get one from connect(), while dbQuery, dbExcute and dbUpdate open their own from a
 * URL and credentials. Values come back as strings keyed by column label.
 */
package in.bravazo.genericmodules.databaseutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import in.bravazo.genericmodules.databaseutils.JDBCDataSources.dbType;
import in.bravazo.genericmodules.databaseutils.exception.EORMException;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DatabaseDAOTest {

	private final DatabaseDAO dao = new DatabaseDAO();

	@BeforeEach
	void createTable() throws Throwable {
		MariaDB.createUser();
		DatabaseDAO.dbUpdate(dbType.MySql, MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD, "DROP TABLE IF EXISTS dao_test");
		DatabaseDAO.dbUpdate(dbType.MySql, MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD,
				"CREATE TABLE dao_test (id INT PRIMARY KEY, name VARCHAR(20), city VARCHAR(20))");
		DatabaseDAO.dbUpdate(dbType.MySql, MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD,
				"INSERT INTO dao_test VALUES (1, 'ann', 'Pune'), (2, 'bob', NULL)");
	}

	/**
	 * Connects as the test user, which createTable has already created through createUser.
	 */
	private static Connection connect() throws EORMException {
		return new JDBCDataSources().getJDBCConnection(MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD, dbType.MySql);
	}

	@Test
	void readsRowsAsMaps() throws Throwable {
		// execute returns only the first row of the result, with the INT id given as the string
		// "1".
		assertEquals(Map.of("id", "1", "name", "ann", "city", "Pune"),
				dao.execute(connect(), "SELECT * FROM dao_test ORDER BY id"));
		Connection conn = connect();
		List<Map<String, String>> rows = List.copyOf(DatabaseDAO.executeQry(conn, "SELECT * FROM dao_test ORDER BY id"));
		// Rows keep the column order, and the NULL city of row 2 comes back as a null value rather
		// than a missing key.
		assertEquals(List.of("id", "name", "city"), List.copyOf(rows.get(1).keySet()));
		assertEquals("bob", rows.get(1).get("name"));
		assertEquals(null, rows.get(1).get("city"));
		assertEquals(rows, DatabaseDAO.resultSet2MapList(DatabaseDAO.queryDBTable(conn, "SELECT * FROM dao_test ORDER BY id")));
		conn.close();
		String query = "SELECT name FROM dao_test WHERE id = 2";
		assertEquals(List.of(Map.of("name", "bob")),
				DatabaseDAO.dbQuery(dbType.MySql, MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD, query));
		assertEquals(List.of(Map.of("name", "bob")),
				DatabaseDAO.dbExcute(dbType.MySql, MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD, query));
		assertThrows(EORMException.class, () -> DatabaseDAO.dbQuery(dbType.MySql, "", MariaDB.USER, MariaDB.PASSWORD, query));
		assertThrows(EORMException.class, () -> DatabaseDAO.dbExcute(null, MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD, query));
	}

	@Test
	void closesTheConnectionItOpens() throws Throwable {
		// Afterwards the session count must be 1, which is the counting query's own session, so
		// the connection that dbExcute opened is expected to be gone.
		String url = "jdbc:oracle:thin:@sessions:1521:XE";
		DatabaseDAO.dbExcute(dbType.Oracle, url, "scott", "tiger", "SELECT 1 FROM DUAL");
		assertEquals(List.of(Map.of("N", "1")), DatabaseDAO.dbQuery(dbType.Oracle, url, "scott", "tiger",
				"SELECT COUNT(*) AS N FROM INFORMATION_SCHEMA.SESSIONS"));
	}

	@Test
	void updatesAndCountsRows() throws Throwable {
		Connection conn = connect();
		assertEquals(2, DatabaseDAO.updDB(conn, "UPDATE dao_test SET city = 'Goa'"));
		assertEquals(1, DatabaseDAO.upadteQryRS(conn, "DELETE FROM dao_test WHERE id = 2"));
		// The line above already deleted this row, so the same delete now matches 0 rows.
		assertEquals(0, dao.updateMySqlDB(conn, "DELETE FROM dao_test WHERE id = 2"));
		assertThrows(EORMException.class, () -> DatabaseDAO.updDB(conn, "UPDATE missing_table SET a = 1"));
		dao.updateTable(conn, "INSERT INTO dao_test VALUES (3, 'cy', 'Agra')");
		// updateTable is expected to close the connection it was given, so conn is not used after
		// this.
		assertEquals(true, conn.isClosed());
		// Rows 1 and 3 remain after deleting 2 and inserting 3, so two rows change.
		assertEquals(2, DatabaseDAO.dbUpdate(dbType.MySql, MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD,
				"UPDATE dao_test SET name = 'x'"));
		// The URL-based update reports failures as RuntimeException, unlike the EORMException from
		// updDB, and this includes an empty statement.
		assertThrows(RuntimeException.class, () -> DatabaseDAO.dbUpdate(dbType.MySql, MariaDB.URL, MariaDB.USER,
				MariaDB.PASSWORD, "UPDATE missing_table SET a = 1"));
		assertThrows(RuntimeException.class,
				() -> DatabaseDAO.dbUpdate(dbType.MySql, MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD, ""));
	}
}
