/*
 * Holds one game entry of the game list as plain public fields, with no logic of its own.
 */
package com.info;

/**
 * One game of the game list.
 */
public class Game_info {
	public int id;
	public int sort;
	public int type_t;
	public int gamevalue;
	public double version;
	public String name;
	public String str;
	public String icon_URL;
	public String apk_RUL;
	public String update;
	public String apkPackageName;
	public String apk_PackageActivity;
	public String MD5;
	public String max_Version;
	public String min_Version;
	public String IS;
}
