/*
 * Runs raw SQL strings over JDBC and turns rows into lists of column-name to string-value maps,
 * reading every value with getString, so all columns come back as text. Some methods work on a
 * Connection the caller owns. The dbQuery, dbUpdate and dbExcute families instead open one through
 * JDBCDataSources, run the SQL and close the connection in finally, so rows that must outlive it
 * are first copied into a CachedRowSet by cache. Result sets returned by methods ending in RS
 * belong to the caller, and the map-list wrappers close them after converting them with
 * resultSet2MapList.
 */
package in.bravazo.genericmodules.databaseutils;

import in.bravazo.genericmodules.commons.StringUtils;
import in.bravazo.genericmodules.databaseutils.exception.EORMException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseDAO {

	private static final Logger log = LoggerFactory.getLogger(DatabaseDAO.class);

	/**
	 * Creating Statement Execute Query and return result
	 */
	public Map<String, String> execute(Connection connection, String query) throws EORMException {
		Statement statement = null;
		ResultSet resultSet = null;
		// Only the first row is read: each column name maps to its string value. An empty result
		// gives an empty map, and two columns sharing a name keep only the later value.
		Map<String, String> resultList = new HashMap<String, String>();
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery(query);
			ResultSetMetaData metadata = resultSet.getMetaData();
			int columnCount = metadata.getColumnCount();
			if (resultSet.next()) {
				for (int i = 1; i <= columnCount; i++) {
					resultList.put(metadata.getColumnName(i), resultSet.getString(i));
				}
			}
			resultSet.close();
			statement.close();
			// The caller's connection is closed here on success; on SQLException this line is
			// skipped, so the connection stays open and only the statement is closed in finally.
			connection.close();
		} catch (SQLException e) {
			throw new EORMException(e);
		} finally {
			DatabaseDAO.closeStatement(statement);
		}
		return resultList;
	}

	/**
	 * Turns every row of the query into an ordered map and then closes the result set, which also
	 * closes its statement because executeQryRS set closeOnCompletion. The connection stays open
	 * for the caller.
	 */
	public static ArrayList<LinkedHashMap<String, String>> executeQry(Connection conn, String query)
			throws EORMException {
		ResultSet rs = null;
		ArrayList<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();
		rs = DatabaseDAO.executeQryRS(conn, query);
		list = DatabaseDAO.resultSet2MapList(rs);
		DatabaseDAO.closeResultSet(rs);
		rs = null;
		return list;
	}

	public static void closeResultSet(ResultSet rs) throws EORMException {
		if (rs != null) {
			try {
				rs.close();
				// Reassigning the parameter only clears the local copy; the caller's variable
				// still refers to the now closed result set.
				rs = null;
			} catch (Exception e) {
				String eMsg = "Failed to close statement [" + rs.toString() + "] --- " + e.getLocalizedMessage();
				throw new EORMException(eMsg, e);
			}
		}
	}

	/**
	 * Follows the same pattern as closeResultSet: null is ignored, and a close failure is wrapped
	 * in EORMException with the statement's toString in the message.
	 */
	public static void closeStatement(Statement statement) throws EORMException {
		if (statement != null) {
			try {
				statement.close();
				statement = null;
			} catch (Exception e) {
				String eMsg = "Failed to close statement [" + statement.toString() + "] --- " + e.getLocalizedMessage();
				throw new EORMException(eMsg, e);
			}
		}
	}

	/**
	 * Returns an open result set that the caller must close. The statement is not closed here
	 * because, under JDBC, closing a statement also closes its result set; it closes itself once
	 * the result set is closed.
	 */
	public static ResultSet executeQryRS(Connection conn, String query) throws EORMException {
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			statement = conn.createStatement();
			statement.closeOnCompletion();
			resultSet = statement.executeQuery(query);
		} catch (Exception e) {
			// Catching Exception also wraps unchecked failures, such as a null conn, and the
			// message carries the full query text.
			String eMsg = "executeQryRS:query failed [" + query + "] --- " + e.getMessage();
			throw new EORMException(eMsg, e);
		} finally {
			statement = null;
		}
		return resultSet;
	}

	/**
	 * Runs a write or DDL string on the caller's connection and returns executeUpdate's count,
	 * which is 0 for statements that return nothing. The statement is closed in finally; the
	 * connection is left open.
	 */
	public static int upadteQryRS(Connection conn, String query) throws EORMException {
		Statement statement = null;
		int resultSet = 0;
		try {
			statement = conn.createStatement();
			resultSet = statement.executeUpdate(query);
		} catch (Exception e) {
			String eMsg = "executeQryRS:query failed [" + query + "] --- " + e.getMessage();
			throw new EORMException(eMsg, e);
		} finally {
			DatabaseDAO.closeStatement(statement);
			statement = null;
		}
		return resultSet;

	}

	/**
	 * Reads from the current cursor to the end, one LinkedHashMap per row with keys in column
	 * order. For example, SELECT id, name over two rows gives [{id=1, name=a}, {id=2, name=b}].
	 * Rows already passed by next are not revisited, and the result set is not closed here.
	 */
	public static ArrayList<LinkedHashMap<String, String>> resultSet2MapList(ResultSet rs) throws EORMException {
		ArrayList<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();
		LinkedHashMap<String, String> resultList = null;
		// A null result set raises EORMException, while an empty one yields an empty list.
		if (rs == null) {
			throw new EORMException("resultSet2MapList:Null result provided");
		}
		try {
			ResultSetMetaData metadata = rs.getMetaData();
			int columnCount = metadata.getColumnCount();
			// fetching all the rows
			while (rs.next()) {
				resultList = new LinkedHashMap<String, String>();
				for (int i = 1; i <= columnCount; i++) {
					resultList.put(metadata.getColumnName(i), rs.getString(i));
				}
				list.add(resultList);
			}
			return list;
		} catch (SQLException e) {
			String eMsg = "Error converting result set to mapList --- " + e.getMessage();
			throw new EORMException(eMsg, e);
		}
	}

	/**
	 * Connects, queries, caches and disconnects in one call, then converts the cached rows;
	 * nothing stays open when it returns.
	 */
	public static ArrayList<LinkedHashMap<String, String>> dbQuery(JDBCDataSources.dbType dbType, String dbURL,
			String dbUser, String dbPswd, String query) throws EORMException {
		ArrayList<LinkedHashMap<String, String>> list = null;
		ResultSet rs = null;
		rs = dbQueryRS(dbType, dbURL, dbUser, dbPswd, query);
		list = DatabaseDAO.resultSet2MapList(rs);
		DatabaseDAO.closeResultSet(rs);
		return list;

	}

	public static ResultSet dbQueryRS(JDBCDataSources.dbType dbType, String dbURL, String dbUser, String dbPswd,
			String query) throws EORMException {
		JDBCDataSources DBdatasource = new JDBCDataSources();

		// The password never enters these messages, only a fixed mask; the URL, user and query do.
		String msg1 = " dbtype=[" + dbType + "], dbUrl=[" + dbURL + "], dbUser=[" + dbUser + "], dbPswd=[****] ";
		String msg2 = " dbUrl=[" + dbURL + "], query=[" + query + "]";

		// dbUser and dbPswd are not checked here. Whether they may be empty depends on dbType
		// inside getJDBCConnection, where SQL Server reads credentials from the URL.
		if (dbType == null || StringUtils.isEmpty(dbURL) || StringUtils.isEmpty(query)) {
			String eMsg = "Missing DB settings ... please check .... " + msg1 + "  " + msg2;
			throw new EORMException(eMsg);
		}

		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = DBdatasource.getJDBCConnection(dbURL, dbUser, dbPswd, dbType);
		} catch (EORMException e) {
			String eMsg = "DBQry:DB failed to connect " + msg1 + "  ---  " + e.getMessage();
			throw new EORMException(eMsg, e);
		}

		try {
			// The rows are copied into a CachedRowSet before finally closes the connection, so the
			// returned set stays readable afterwards. Because the dbUpdate multi-catch shows that
			// EORMException is not an Exception subtype, an EORMException from executeQryRS passes
			// this catch unwrapped, while a SQLException from cache is wrapped.
			rs = cache(DatabaseDAO.executeQryRS(conn, query));
		} catch (Exception e) {
			String eMsg = "DBQry:DB failed to query " + msg2 + "  ---  " + e.getMessage();
			throw new EORMException(eMsg, e);
		} finally {
			// close JDBC connection
			DBdatasource.closeJDBCConnection(conn);
			conn = null;
		}

		return rs;

	}

	/**
	 * Follows the same connect, run and close sequence as dbQueryRS, but for writes, and returns
	 * updDB's row count. Missing settings and update failures surface as unchecked
	 * RuntimeException; only a connect failure is an EORMException.
	 */
	public static int dbUpdate(JDBCDataSources.dbType dbType, String dbURL, String dbUser, String dbPswd, String query)
			throws EORMException {

		JDBCDataSources DBdatasource = new JDBCDataSources();

		String msg1 = " dbtype=[" + dbType + "], dbUrl=[" + dbURL + "], dbUser=[" + dbUser + "], dbPswd=[****] ";
		String msg2 = " dbUrl=[" + dbURL + "], query=[" + query + "]";

		int ret = -1;

		if (dbType == null || StringUtils.isEmpty(dbURL) || StringUtils.isEmpty(query)) {
			String eMsg = "Missing DB settings ... please check .... " + msg1 + "  " + msg2;
			throw new RuntimeException(eMsg);
		}

		Connection conn = null;
		try {
			conn = DBdatasource.getJDBCConnection(dbURL, dbUser, dbPswd, dbType);
		} catch (EORMException e) {
			String eMsg = "DB failed to connect " + msg1 + "  ---  " + e.getMessage();
			throw new EORMException(eMsg, e);
		}

		try {
			ret = DatabaseDAO.updDB(conn, query);
		} catch (Exception | EORMException e) {
			String eMsg = "DB failed to update " + msg2 + "  ---  " + e.getMessage();
			throw new RuntimeException(eMsg, e);
		} finally {
			// close JDBC connection
			DBdatasource.closeJDBCConnection(conn);
			conn = null;
		}

		return ret;

	}

	/**
	 * Gives the map-list form of dbExecuteRS: the same shape as dbQuery, but reached through
	 * queryDBTable.
	 */
	public static ArrayList<LinkedHashMap<String, String>> dbExcute(JDBCDataSources.dbType dbType, String dbURL,
			String dbUser, String dbPswd, String query) throws EORMException {

		ResultSet rs = null;
		ArrayList<LinkedHashMap<String, String>> mapList = null;

		rs = DatabaseDAO.dbExecuteRS(dbType, dbURL, dbUser, dbPswd, query);
		mapList = DatabaseDAO.resultSet2MapList(rs);
		DatabaseDAO.closeResultSet(rs);

		return mapList;
	}

	/**
	 * Mirrors dbQueryRS, except that queryDBTable does the caching and closes its own statement
	 * before this method closes the connection.
	 */
	public static ResultSet dbExecuteRS(JDBCDataSources.dbType dbType, String dbURL, String dbUser, String dbPswd,
			String query) throws EORMException {

		JDBCDataSources DBdatasource = new JDBCDataSources();

		String msg1 = " dbtype=[" + dbType + "], dbUrl=[" + dbURL + "], dbUser=[" + dbUser + "], dbPswd=[****] ";
		String msg2 = " dbUrl=[" + dbURL + "], query=[" + query + "]";

		if (dbType == null || StringUtils.isEmpty(dbURL) || StringUtils.isEmpty(query)) {
			String eMsg = "Missing DB settings ... please check .... " + msg1 + "  " + msg2;
			throw new EORMException(eMsg);
		}

		Connection conn = null;
		try {
			conn = DBdatasource.getJDBCConnection(dbURL, dbUser, dbPswd, dbType);
		} catch (EORMException e) {
			String eMsg = "DB failed to connect " + msg1 + "  ---  " + e.getMessage();
			throw new EORMException(eMsg, e);
		}

		ResultSet rs = null;
		try {
			rs = queryDBTable(conn, query);
		} catch (Exception e) {
			String eMsg = "DB failed to update " + msg2 + "  ---  " + e.getMessage();
			throw new EORMException(eMsg, e);
		} finally {
			// close JDBC connection
			DBdatasource.closeJDBCConnection(conn);
			conn = null;
		}

		return rs;

	}

	/**
	 * Runs a write on the caller's connection and logs the count at debug. The initial -1 is never
	 * returned, since the method either returns executeUpdate's result or throws; only the
	 * statement is closed.
	 */
	public static int updDB(Connection conn, String query) throws EORMException {
		int ret = -1;
		Statement statement = null;
		try {
			statement = conn.createStatement();
			ret = statement.executeUpdate(query);
			log.debug(query + " Result=" + ret);
			return ret;
		} catch (Exception e) {
			String eMsg = "Could not update DB query=[" + query + "]  ---  " + e.getMessage();
			throw new EORMException(eMsg, e);
		} finally {
			DatabaseDAO.closeStatement(statement);
		}
	}

	/**
	 * Works like updDB, but returns nothing, logs at info and closes the caller's connection after
	 * a successful update. On SQLException the connection stays open, and other exceptions pass
	 * through unwrapped.
	 */
	public void updateTable(Connection connection, String query) throws EORMException {
		Statement statement = null;
		try {
			statement = connection.createStatement();
			int ret = statement.executeUpdate(query);
			log.info(query + " Result=" + ret);
			connection.close();
		} catch (SQLException e) {
			throw new EORMException("Could not update sql table for query:" + query + e.getMessage(), e);
		} finally {
			DatabaseDAO.closeStatement(statement);
		}
	}

	/**
	 * Updates MySql DB using provided SQL
	 * 
	 * @param conn
	 * @param sqlStr
	 * @return number of rows updated
	 * @throws EORMException
	 */
	public int updateMySqlDB(Connection conn, String sqlStr) throws EORMException {

		Statement stmt = null;
		try {
			log.info("updateMySqlDB..." + sqlStr);
			stmt = conn.createStatement();
			int updRetValue = stmt.executeUpdate(sqlStr);

			// Zero rows is not an error: it is logged at info and 0 is returned, while nonzero
			// counts are logged only at trace.
			if (updRetValue == 0) {
				log.info("updateMySqlDB..NO rows updated in DB.");
			} else {
				log.trace("updateMySqlDB..Number of rows updated in DB=" + updRetValue);
			}
			return updRetValue;

		} catch (Exception e) {
			String eMsg = e.getMessage() + " - Unable to update DB.";
			throw new EORMException(eMsg, e);

		} finally {
			DatabaseDAO.closeStatement(stmt);
		}
	}

	/**
	 * Copies the rows into a CachedRowSet so that the statement can be closed in finally while the
	 * returned set stays readable; the connection is left to the caller.
	 */
	public static ResultSet queryDBTable(Connection conn, String query) throws EORMException {
		ResultSet rs = null;
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			rs = cache(stmt.executeQuery(query));

			if (rs == null) {
				String eMsg = "Resultset is null for query=[" + query + "]";
				throw new EORMException(eMsg);
			}
			log.debug("queryDBTable rs = " + rs);
			return rs;

		} catch (Exception e) {
			String eMsg = e.getMessage() + " -  Unable to query DB - " + query;
			throw new EORMException(eMsg, e);

		} finally {
			DatabaseDAO.closeStatement(stmt);
		}

	}

	/**
	 * Copies the rows into a CachedRowSet, which stays readable after its statement or connection
	 * is closed.
	 */
	private static ResultSet cache(ResultSet rs) throws SQLException {
		CachedRowSet cached = RowSetProvider.newFactory().createCachedRowSet();
		// populate pulls every remaining row into memory at once, so memory use grows with the
		// size of the result.
		cached.populate(rs);
		return cached;
	}

	// compare the database value to the string passed as an argument
	public boolean compare(String expValue, List<String> resultList) {

		// Matches with String.equals, so the comparison is exact and case-sensitive.
		return resultList.contains(expValue);

	}
}
