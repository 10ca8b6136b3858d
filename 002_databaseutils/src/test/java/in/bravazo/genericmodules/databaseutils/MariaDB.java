package in.bravazo.genericmodules.databaseutils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The MariaDB server of this machine, database test, from settings (environment or system
 * properties) that default to 127.0.0.1:3306 and admin root with an empty password. The MySql branch
 * refuses an empty password, so the tests connect as a user with a password that they create.
 */
final class MariaDB {
	static final String URL = "jdbc:mysql://" + setting("DB_HOST", "127.0.0.1") + ":" + setting("DB_PORT", "3306")
			+ "/test";
	static final String USER = "genericmodules_test";
	static final String PASSWORD = "genericmodules_test";

	static void createUser() throws SQLException {
		try (Connection admin = DriverManager.getConnection(URL, setting("DB_ADMIN_USER", "root"),
				setting("DB_ADMIN_PASSWORD", "")); Statement statement = admin.createStatement()) {
			statement.execute("CREATE USER IF NOT EXISTS 'genericmodules_test'@'%' IDENTIFIED BY 'genericmodules_test'");
			statement.execute("GRANT ALL ON test.* TO 'genericmodules_test'@'%'");
		}
	}

	private static String setting(String name, String fallback) {
		return System.getenv(name) != null ? System.getenv(name) : System.getProperty(name, fallback);
	}
}
