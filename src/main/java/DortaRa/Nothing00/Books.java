/*
 * Serves the /book command, which either lists the book names under the DortaRa plugin's "Books"
 * config section or hands out one of them as a written book. onCommand checks permissions and the
 * argument count, then matches the lowercased first argument against those names. It passes the
 * name to getBook, which builds the item from that entry's author, pages and title.
 */
package DortaRa.Nothing00;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class Books implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args)
	{
		if((sender instanceof Player || sender instanceof ConsoleCommandSender) && cmd.getName().equalsIgnoreCase("book"))
		{
			// Access is granted when the sender has main.book or when
			// Method.isPermissioned("book") returns true; the no-permission message is sent only
			// when both fail.
			if(!sender.hasPermission("main.book") && !Method.isPermissioned("book"))
			{
				sender.sendMessage(Main.mess("Messages.No-Perm"));
			} 
			else
			{
				// getKeys(false) returns only the direct children of "Books", so each key is one
				// book name and nested keys such as author or pages are not listed.
				Set<String> books = Bukkit.getPluginManager().getPlugin("DortaRa").getConfig().getConfigurationSection("Books").getKeys(false);
				if(args.length == 0)
				{
					String[] booka = books.toArray(new String[0]);
					// With keys rules and guide this sends "§erules§7, §eguide": yellow names
					// separated by gray commas.
					sender.sendMessage("§e" + String.join("§7, §e", booka));
				}
				else if (args.length == 1)
				{ 
					if(sender instanceof Player)
					{
						// The argument is lowercased but the keys are not, so a book is found only
						// if its config key is written in lowercase; an unknown name sends no
						// reply.
						if(books.contains(args[0].toLowerCase()))
						{
							Player p = (Player)sender;
							ItemStack book = getBook(args[0].toLowerCase());
							HashMap<Integer, ItemStack> leftOver = new HashMap<Integer, ItemStack>();
							// addItem returns the stacks that did not fit, and the book has an
							// amount of 1, so any non-empty result means the whole book is dropped
							// at the player's feet instead.
							leftOver.putAll(p.getInventory().addItem(book));
							if (!leftOver.isEmpty()) {
								Location loc = p.getLocation();
								p.getWorld().dropItem(loc, book);
							} 
						}
					}
					else
					{
						System.out.println("YOU MUST BE A PLAYER!");
					}
				}
				else if (args.length == 2) {
					if(!sender.hasPermission("main.book.other") && !Method.isPermissioned("book.other"))
					{
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					} 
					else 
					{
						if(books.contains(args[0].toLowerCase()))
						{
							Player p = Bukkit.getServer().getPlayer(args[1]);
							if (p != null) {
								ItemStack book = getBook(args[0].toLowerCase());
								HashMap<Integer, ItemStack> leftOver = new HashMap<Integer, ItemStack>();
								leftOver.putAll(p.getInventory().addItem(book));
								if (!leftOver.isEmpty()) {
									Location loc = p.getLocation();
									p.getWorld().dropItem(loc, book);
								} 
								sender.sendMessage(Main.mess("Messages.DONE"));
							} else {
								sender.sendMessage(Main.mess("Messages.NoPlayer"));
							}	
							
						}
					}
				}
				else
				{
					sender.sendMessage("§rUsage: /book <book> <player>");
				}
			}
		}
		// Always true, so Bukkit never prints the command's usage text.
		return true;
	}
	/**
	 * Returns null when the name is not a key under "Books"; both callers above check the key
	 * first.
	 */
	public static ItemStack getBook(String name) {
		FileConfiguration config = Bukkit.getPluginManager().getPlugin("DortaRa").getConfig();
		Set<String> books = config.getConfigurationSection("Books").getKeys(false);
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK, 1);
		if(books.contains(name))
		{
			BookMeta meta = (BookMeta) book.getItemMeta();
			meta.setAuthor(config.getString("Books." + name + ".author"));
		    List<String> pages  = config.getStringList("Books." + name + ".pages");
		    String[] pagea = pages.toArray(new String[0]);
		    pages.clear();
		    for (int i = 0; i < pagea.length; ++i) {
		    	// Each page turns & codes into § and "/d" into a line break, so "&aHi/dthere"
		    	// becomes "§aHi" and "there" on two lines.
		    	pagea[i] = pagea[i].replaceAll("&", "§").replaceAll("/d", "\n");
		    	pages.add(pagea[i]);
		    }
		    meta.setPages(pages);
			meta.setTitle(config.getString("Books." + name + ".title").replaceAll("&", "§"));
			meta.setDisplayName(config.getString("Books." + name + ".title").replaceAll("&", "§"));
			book.setItemMeta(meta);
			return book;
		}
		return null;
	}
}
