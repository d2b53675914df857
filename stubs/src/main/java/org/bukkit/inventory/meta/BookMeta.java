// Stand-in of the game server's API (1.8 line): a written book's title, author and pages.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class BookMeta extends ItemMeta {
	private String title, author;
	private List<String> pages = new ArrayList<String>();

	public String getTitle() {
		return title;
	}

	public boolean setTitle(String title) {
		this.title = title;
		return true;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Returns the live list, so edits change this meta, whereas Bukkit's getPages gives a copy.
	 */
	public List<String> getPages() {
		return pages;
	}

	public void setPages(List<String> pages) {
		this.pages = new ArrayList<String>(pages);
	}

	@Override
	public BookMeta clone() {
		BookMeta copy = (BookMeta) super.clone();
		copy.pages = new ArrayList<String>(pages);
		return copy;
	}

	@Override
	public String toString() {
		return super.toString() + " title=" + title + " author=" + author + " pages=" + pages;
	}
}
