/*
 * Adds a user through MySqliteHelper (version 1), then reads it back by id: findOne returns one
 * row whose uname and upwd match, and an id that was never added gives an empty cursor.
 */
package com.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.info.Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySqliteHelperTest {

	@Test
	public void anAddedUserIsFoundByItsId() {
		Info user = new Info();
		user.id = "10001";
		user.uname = "player1";
		user.upwd = "123456";
		user.nick = "小明";
		user.sex = "1";
		user.head = 2;
		MySqliteHelper helper = new MySqliteHelper(RuntimeEnvironment.getApplication(), 1);
		helper.addUser(user);

		// The id is stored as the string "10001" but looked up as the int 10001.
		Cursor found = helper.findOne(10001);
		assertEquals(1, found.getCount());
		found.moveToFirst();
		assertEquals("player1", found.getString(found.getColumnIndexOrThrow("uname")));
		assertEquals("123456", found.getString(found.getColumnIndexOrThrow("upwd")));
		assertEquals(0, helper.findOne(10002).getCount());
		helper.close();
	}
}
