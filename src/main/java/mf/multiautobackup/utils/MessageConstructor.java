/*
 * Builds a framed, centered text box and writes it line by line to the logger. sendMessage wraps
 * the message into rows that fit between the side borders, pads with empty rows up to the minimum
 * height and can add an author row; cutword breaks words too long for a row.
 */
package mf.multiautobackup.utils;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;

public class MessageConstructor {
	private Logger log = Logger.getLogger("MultiAutoBackup");
	private String author = ChatColor.GOLD + "by ACMEDEVS";
	private int messagesize = 80;
	private int minheight = 5;
	private String border = "|";
	private char top = '-';
	private String corner = "+";
	private char filling = ' ';
	private int sidedistance = 1;
	
	public MessageConstructor() {
		
	}
	
	public MessageConstructor(int messagesize, int minheight, String border, char top, String corner, char filling, int sidedistance) {
		this.messagesize = messagesize;
		this.minheight = minheight;
		this.border = border;
		this.top = top;
		this.corner = corner;
		this.filling = filling;
		this.sidedistance = sidedistance;
	}
	
	public void sendMessage(String mess, ChatColor borderColor, ChatColor Background, boolean author) {
		ArrayList<String> lines = new ArrayList<>();
		
		String border = borderColor + corner + new String(new char[messagesize - 2]).replace('\0', top) + corner;
		String start = borderColor + this.border + Background + new String(new char[sidedistance]).replace('\0', filling);
		String end = Background + new String(new char[sidedistance]).replace('\0', filling) + borderColor + this.border;
		
		String[] words = mess.split(" ");
		String line = "";
		
		for(int i = 0 ; i < words.length; i++) {
			String word = words[i];
			
			String oldline = line;
		
			// Each word gets a leading space; when the row reaches the usable width, the previous
			// row is kept and the word opens a new row, cut if needed.
			line += " " + word;
			
			if(line.length() >= messagesize - start.length() - end.length()){
				lines.add(oldline);
				line = cutword(word, lines, start.length(), end.length(), 0);
			}
			if(i == words.length - 1) lines.add(line);
		}
		
		// Empty rows left after the two edges, the text rows and the author row; with minheight 5,
		// one text row and an author, t is 1, giving one odd row above.
		int t = minheight - 2 - lines.size();
		if(author)t--;
		
		log.info(border);
		for(int i = 0; i < t / 2; i++) {
			log.info(
					start + Background + new String(new char[messagesize - start.length() - end.length() + 8]).replace('\0', filling) + end);
		}
		if((t & 1) != 0)log.info(start + Background + new String(new char[messagesize - start.length() - end.length() + 8]).replace('\0', filling) + end);
		
		for(String str : lines) {
			// Leftover width is halved and put on both sides to center the row.
			int s = messagesize - str.length() - start.length() - end.length() + 10;
			s /= 2;
			
			log.info(
					start + Background + new String(new char[s]).replace('\0', filling) + str + Background + new String(new char[s]).replace('\0', filling) + end);
		}
		
		if(author)
		log.info(
				start + Background + new String(new char[messagesize - this.author.length() - start.length() - end.length() + 10]).replace('\0', filling) + this.author + end);
		
		for(int i = 0; i < t / 2; i++) {
			log.info(
					start + Background + new String(new char[messagesize - start.length() - end.length() + 8]).replace('\0', filling) + end);
		}
		
		log.info(border);
	}
	
	// Splits a word that doesn't fit on the line, adding the hyphenated parts to lines
	private String cutword(String word, ArrayList<String> lines, int start, int end, int line) {
		String fword = word;
		
		// With usable width w = messagesize - start - end - line, a word of w chars or more keeps
		// w - 1 chars plus a hyphen and recurses on the rest; for w = 10 a 25-char word adds two
		// 10-char rows and returns the last 7 chars.
		if(word.length() + start + end + line >= messagesize) {
			lines.add(word.substring(0, messagesize - start - end - line - 1) + "-");
			fword = cutword(word.substring(messagesize - start - end - line - 1), lines, start, end, line);
		}
		return fword;
	}
}
