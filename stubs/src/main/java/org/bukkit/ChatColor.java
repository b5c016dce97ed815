package org.bukkit;

/**
 * Stand-in for the Bukkit API's chat colours, not the real one.
 */
public final class ChatColor {
	/** The colour and format codes, in either case. */
	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";

	private ChatColor() {
	}

	/**
	 * Turns the char followed by a colour or format code into '§' and that code.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length - 1; i++) {
			if(chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
				chars[i] = '§';
			}
		}
		return new String(chars);
	}
}
