package com.info;

/**
 * The hall's settings: loading image, announcement interval and the switches of the exchange
 * (dh, dj, jq) and events (hd) pages; as the game-list settings, the list's version and address.
 */
public class Hall_Info {
	/**
	 * A double, so "2" and "2.0" are the same version, and 1.10 reads as 1.1.
	 */
	public double game_version;
	public String loadimgURL;
	public String loadimgVER;
	public long time;
	public String dh;
	public String hd;
	public String dj;
	public String jq;
	public String listURL;
}
