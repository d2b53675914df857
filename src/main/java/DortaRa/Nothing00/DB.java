package DortaRa.Nothing00;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The SQLite file behind the account keyword and the banned IPs. Each call opens its own connection
 * and closes it.
 */
public class DB {
	private final String url;

	public DB(String path) {
		url = "jdbc:sqlite:" + path;
		update("CREATE TABLE IF NOT EXISTS lockaccount (name TEXT PRIMARY KEY, uuid TEXT, keyword TEXT)");
		update("CREATE TABLE IF NOT EXISTS banip (ip TEXT PRIMARY KEY, motivation TEXT)");
	}

	private static PreparedStatement prepare(Connection c, String sql, String... values) throws SQLException {
		PreparedStatement st = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			st.setString(i + 1, values[i]);
		}
		return st;
	}

	private boolean update(String sql, String... values) {
		try (Connection c = DriverManager.getConnection(url); PreparedStatement st = prepare(c, sql, values)) {
			return st.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The first column of the first row, or null when there is none. */
	private String first(String sql, String... values) {
		try (Connection c = DriverManager.getConnection(url); PreparedStatement st = prepare(c, sql, values);
				ResultSet rs = st.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Stores the keyword; false, with nothing changed, when the player has one already. */
	public boolean insertkey(String name, String uuid, String key) {
		return update("INSERT OR IGNORE INTO lockaccount (name, uuid, keyword) VALUES (?, ?, ?)", name, uuid, key);
	}

	public void changekey(String name, String uuid, String key) {
		update("UPDATE lockaccount SET uuid = ?, keyword = ? WHERE name = ?", uuid, key, name);
	}

	/** Prints each stored player's name and UUID to the console. */
	public void selectAll() {
		try (Connection c = DriverManager.getConnection(url); PreparedStatement st = prepare(c, "SELECT name, uuid FROM lockaccount");
				ResultSet rs = st.executeQuery()) {
			while (rs.next()) {
				System.out.println(rs.getString(1) + " " + rs.getString(2));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean keywordok(String name, String uuid, String key) {
		return first("SELECT name FROM lockaccount WHERE name = ? AND uuid = ? AND keyword = ?", name, uuid, key) != null;
	}

	public void removelock(String name) {
		update("DELETE FROM lockaccount WHERE name = ?", name);
	}

	public boolean isIPbanned(String ip) {
		return first("SELECT ip FROM banip WHERE ip = ?", ip) != null;
	}

	public String getBanIPMotivByIP(String ip) {
		return first("SELECT motivation FROM banip WHERE ip = ?", ip);
	}
}
