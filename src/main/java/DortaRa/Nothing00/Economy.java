/*
 * Keeps player balances in per-player YAML files, and the constructor picks whether those are
 * DortaRa's own files or MultiEconomy's. Each method reloads the named player's file from disk,
 * reads or changes one balance key, and saves it straight back, so nothing is cached between
 * calls. Only getBalance checks the active flag; the four methods that write do so whenever a
 * backend is chosen.
 */
package DortaRa.Nothing00;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Reads and writes balances in per-player YAML files. With no external plugin it uses DortaRa's
 * data/users/<name>.yml under userdata.balance. With MultiEconomy it uses that plugin's
 * Players/<name>.yml under Money.balance.
 */
public class Economy {
	/**
	 * Groups thousands and keeps at most two decimals, so 1234567.891 prints as "1,234,567.89" and
	 * 1500.0 as "1,500".
	 */
	DecimalFormat decimal = new DecimalFormat("#,###.##");
	/**
	 * null selects DortaRa's data/users files; otherwise this holds the plugin name passed to the
	 * constructor, kept only once that plugin was found loaded.
	 */
	private String pl;
	private boolean active;
	public Economy(String meco, boolean active) {
		this.active = active;
		if(meco == null || meco.equalsIgnoreCase("DortaRa")) { pl = null; }
		else
		{
			boolean t = false;
			// The loop variable shadows the field. A name with no loaded plugin makes getPlugin
			// return null, which matches no plugin, so t stays false.
			for (Plugin pl : Bukkit.getPluginManager().getPlugins()) {
				if(pl == Bukkit.getPluginManager().getPlugin(meco)) { t = true; }
			}
			// Any loaded plugin's name is kept, but only "MultiEconomy" has a branch below; any
			// other name reaches the "Economy not found" branch in every method.
			if(t) { pl = meco;	}
			else
			{
				System.out.println("Unable to access plugin: " + meco);
				pl = null;
	    	}
		}
	}
	/**
	 * Returns null for an unsupported plugin and the Messages.NoEco text when the economy is
	 * inactive.
	 */
	public String getBalance(String p)
	{
		if(active)
		{
			if(pl == null) {
				File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p + ".yml");
				FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
				// The player's file must already hold a numeric userdata.balance, because a
				// missing key gives parseDouble a null and it throws.
				double money = Double.parseDouble(user.getString("userdata.balance"));
				// With a balance of 1500 and valuta-format "$", %balance% becomes "1,500$".
				return Main.mess("Messages.Balance").replaceAll("%player%", p).replace("%balance%", decimal.format(money) + Main.conf("valuta-format"));
			}
			else if(pl.equalsIgnoreCase("MultiEconomy"))
			{
				File useryml = new File(Bukkit.getPluginManager().getPlugin(pl).getDataFolder() + "/Players/" + p + ".yml");
				FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
				double money = Double.parseDouble(user.getString("Money.balance"));
				return Main.mess("Messages.Balance").replaceAll("%player%", p).replace("%balance%", decimal.format(money) + Main.conf("valuta-format"));
			}
			else {
				System.out.println("DortaRa: Error... Economy not found!"); return null;
			}
		}
		return Main.mess("Messages.NoEco");
	}
	public void addMoney(String p, double q)
	{
		
		if(pl == null) {
			File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p + ".yml");
			FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
			double money = Double.parseDouble(user.getString("userdata.balance"));
			// No bounds are applied, so a negative q lowers the balance and can take it below
			// zero.
			money = money + q;
			user.set("userdata.balance", money);
			try {
				user.save(useryml);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(pl.equalsIgnoreCase("MultiEconomy"))
		{
			File useryml = new File(Bukkit.getPluginManager().getPlugin(pl).getDataFolder() + "/Players/" + p + ".yml");
			FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
			double money = Double.parseDouble(user.getString("Money.balance"));
			money = money + q;
			user.set("Money.balance", money);
			try {
				user.save(useryml);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("DortaRa: Error... Economy not found!");
		}
	}
	public void takeMoney(String p, double q)
	{
	
		if(pl == null) {
			File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p + ".yml");
			FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
			double money = Double.parseDouble(user.getString("userdata.balance"));
			// Clamps at zero instead of refusing: a balance of 30 minus 50 is stored as 0, while
			// 50 minus 30 is stored as 20.
			if(money - q < 0)
			{ money = 0; }
			else
			{ money = money - q; }
			user.set("userdata.balance", money);
			try {
				user.save(useryml);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(pl.equalsIgnoreCase("MultiEconomy"))
		{
			File useryml = new File(Bukkit.getPluginManager().getPlugin(pl).getDataFolder() + "/Players/" + p + ".yml");
			FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
			double money = Double.parseDouble(user.getString("Money.balance"));
			if(money - q < 0)
			{ money = 0; }
			else
			{ money = money - q; }
			user.set("Money.balance", money);
			try {
				user.save(useryml);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("DortaRa: Error... Economy not found!");
		}
	}
	/**
	 * Unlike takeMoney, this leaves the balance untouched and returns false when q exceeds it;
	 * with a balance of 50 and q of 30 it stores 20 and returns true.
	 */
	public boolean spendMoney(String p, double q)
	{
	
		if(pl == null) {
			File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p + ".yml");
			FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
			double money = Double.parseDouble(user.getString("userdata.balance"));
			if(money - q < 0)
			{ return false; }
			else
			{ 
				money = money - q;
				user.set("userdata.balance", money);
				try {
					user.save(useryml);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return true;
			}
		} else if(pl.equalsIgnoreCase("MultiEconomy"))
		{
			File useryml = new File(Bukkit.getPluginManager().getPlugin(pl).getDataFolder() + "/Players/" + p + ".yml");
			FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
			double money = Double.parseDouble(user.getString("Money.balance"));
			if(money - q < 0)
			{ return false; }
			else
			{ 
				money = money - q;
				user.set("Money.balance", money);
				try {
					user.save(useryml);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return true;
			}
		} else {
			System.out.println("DortaRa: Error... Economy not found!");
		}
		return false;
	}
	public void setMoney(String p, double q)
	{
		if(pl == null) {
			File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p + ".yml");
			FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
			// Writes without reading first, so it also works on a file that has no balance key yet
			// and stores any value, including a negative one, as given.
			user.set("userdata.balance", q);
			
			try {
				user.save(useryml);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(pl.equalsIgnoreCase("MultiEconomy"))
		{
			File useryml = new File(Bukkit.getPluginManager().getPlugin(pl).getDataFolder() + "/Players/" + p + ".yml");
			FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
			user.set("Money.balance", q);
			try {
				user.save(useryml);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("DortaRa: Error... Economy not found!");
		}
	}
}
