package com.info;

/**
 * The logged-in user (Utils.user_info); also the "info" JSON a game hands to the hall.
 */
public class Info {
	public String id;
	public String uname;
	public String upwd;
	public String nick;
	public String sex;
	/**
	 * head is an int and is stored as INTEGER. id stays text and MySqliteHelper parses it into the
	 * integer key.
	 */
	public int head;
	public String coin1;
	public String coin2;
	public String dhk;
	public int gameid;
	public int vgameid;
	public int sp;
	public int type;
	public String objectName;
	public String funName;
	public String packageName;
	public String packageActivity;
}
