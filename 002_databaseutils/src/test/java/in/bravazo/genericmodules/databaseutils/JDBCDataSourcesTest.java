/*
 * Opens one connection for each database type and checks what each one needs. MySql refuses an
 * empty password and Oracle refuses a null user. A null type or an empty URL is refused, while
 * SqlServer gets a null user and password and still connects.
 */
package in.bravazo.genericmodules.databaseutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in.bravazo.genericmodules.databaseutils.JDBCDataSources.dbType;
import in.bravazo.genericmodules.databaseutils.exception.EORMException;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class JDBCDataSourcesTest {

	private final JDBCDataSources dataSources = new JDBCDataSources();

	@Test
	void opensAndClosesAConnectionByDatabaseType() throws Throwable {
		MariaDB.createUser();
		Connection mysql = dataSources.getJDBCConnection(MariaDB.URL, MariaDB.USER, MariaDB.PASSWORD, dbType.MySql);
		// isValid waits at most 2 seconds for the server to answer.
		assertTrue(mysql.isValid(2));
		Connection oracle = dataSources.getJDBCConnection("jdbc:oracle:thin:@db:1521:XE", "scott", "tiger", dbType.Oracle);
		// execute runs on this connection before closeJDBCConnection is called on it below.
		assertEquals("1", new DatabaseDAO().execute(oracle, "SELECT 1 AS ONE FROM DUAL").get("ONE"));
		Connection sqlServer = dataSources.getJDBCConnection("jdbc:sqlserver://db:1433", null, null, dbType.SqlServer);
		assertEquals("1", new DatabaseDAO().execute(sqlServer, "SELECT TOP 1 1 AS ONE").get("ONE"));
		dataSources.closeJDBCConnection(mysql);
		assertTrue(mysql.isClosed());
		// already closed: only logged
		dataSources.closeJDBCConnection(oracle);
	}

	@Test
	void refusesMissingSettingsAndCredentials() {
		assertThrows(EORMException.class, () -> dataSources.getJDBCConnection(MariaDB.URL, "u", "p", null));
		assertThrows(EORMException.class, () -> dataSources.getJDBCConnection("", "u", "p", dbType.MySql));
		assertThrows(EORMException.class, () -> dataSources.getJDBCConnection(MariaDB.URL, MariaDB.USER, "", dbType.MySql));
		assertThrows(EORMException.class, () -> dataSources.getJDBCConnection("jdbc:oracle:thin:@db:1521:XE", null, "tiger", dbType.Oracle));
	}
}
