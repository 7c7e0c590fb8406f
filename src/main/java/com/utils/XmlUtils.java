/*
 * Reads and edits the user ordering stored in listXML.xml in the app's files directory, using
 * dom4j. It walks root, then type, then group, then user elements, skipping groups whose name
 * equals one fixed literal. updateXML moves the named user to sort 100 and lowers every other user
 * by one. updateXML2 copies name and sort pairs into a list, and updateXML3 writes such a list's
 * sort values back by name, so calling updateXML2 and then updateXML3 carries edits back into the
 * file. The two writing methods do nothing when the file is missing; otherwise they save it and
 * send an MJReceiver broadcast only after changing something.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XmlUtils {

	/**
	 * updateXML2 sets this to a new list on each call and returns it, so it holds the latest
	 * snapshot.
	 */
	public static ArrayList<HashMap<String, String>> list=null;
	public static void updateXML(Context context, String Name, String Type)
			throws DocumentException, IOException {
		String path = context.getFilesDir() + "/listXML.xml";
		File listXML = new File(path);
			// 获取待修改的文件
		if (listXML.exists()) {
			// 创建一个SAXReader对象
			SAXReader reader = new SAXReader();
			// 将XML文件转换为Document对象
			Document document = reader.read(new File(path));
			// 查找XML文档的根元素
			Element root = document.getRootElement();
			// This is set for every user visited, matched or not, so the file is rewritten
			// whenever any group that is not skipped has a user.
			boolean runType = false;
			// 遍历root节点下的所有子节点
			for (Iterator it = root.elementIterator(); it.hasNext();) {
				// 获取一个Type节点
				Element type = (Element) it.next();
				for (Iterator its = type.elementIterator(); its.hasNext();) {
					// 获取Type节点下面的所有group
					Element group = (Element) its.next();
					// Each group needs a name attribute and each user needs name and sort
					// attributes, because getValue is called on each of them.
					if (!group.attribute("name").getValue().equals("精品游戏")) {
						for (Iterator itss = group.elementIterator(); itss.hasNext();) {
							// 获取group下面的所有user
							Element user = (Element) itss.next();
							// 获取user节点的name和sort属性
							Attribute username = user.attribute("name");
							Attribute usersort = user.attribute("sort");
							// Example: with sorts 100 and 57 and Name matching the second user,
							// they become 99 and 100. Other users keep dropping by one per call
							// and can go below zero; a non-numeric sort throws before anything is
							// written.
							if(username.getValue().equals(Name)){
								usersort.setValue("100");
								runType = true;
							}else{
								int sort = Integer.parseInt(usersort.getValue()) - 1;
								usersort.setValue(sort+"");
								runType = true;
							}
						}
					}
				}
			}
			if(runType){
				FileWriter out = new FileWriter(path);
				// 写回修改后的xml文档
				document.write(out);
				out.flush();
				out.close();
				// The broadcast is sent after the file is closed, so a receiver reading the file
				// sees the new order; Type is passed along as listType.
				Intent mIntent = new Intent("MJReceiver");
				mIntent.putExtra("type", MessageType.MJLISTREUPDATA2+"");
				mIntent.putExtra("listType", Type);
				context.sendBroadcast(mIntent);
			}
		}
	}
	
	public static ArrayList<HashMap<String, String>> updateXML2(Context context)
			throws DocumentException, IOException {
		// The list is reset before the existence check, so a missing file gives an empty list.
		list = new ArrayList<HashMap<String, String>>();
		String path = context.getFilesDir() + "/listXML.xml";
		File listXML = new File(path);
			// 获取待修改的文件
		if (listXML.exists()) {
			// 创建一个SAXReader对象
			SAXReader reader = new SAXReader();
			// 将XML文件转换为Document对象
			Document document = reader.read(new File(path));
			// 查找XML文档的根元素
			Element root = document.getRootElement();
			// 遍历root节点下的所有子节点
			for (Iterator it = root.elementIterator(); it.hasNext();) {
				// 获取一个Type节点
				Element type = (Element) it.next();
				for (Iterator its = type.elementIterator(); its.hasNext();) {
					// 获取Type节点下面的所有group
					Element group = (Element) its.next();
					if (!group.attribute("name").getValue().equals("精品游戏")) {
						for (Iterator itss = group.elementIterator(); itss.hasNext();) {
							// 获取group下面的所有user
							Element user = (Element) itss.next();
							// 获取user节点的name和sort属性
							Attribute username = user.attribute("name");
							Attribute usersort = user.attribute("sort");
								// One map is built per user, in document order, with all types and
								// groups flattened into one list; duplicate names are kept.
								HashMap<String, String> mMap = new HashMap<String, String>();
								mMap.put("name", username.getValue());
								mMap.put("sort", usersort.getValue());
								list.add(mMap);
						}
					}
				}
			}
		}else{
			System.out.println("文件不存在");
		}
		return list;
	}

	public static void updateXML3(Context context,ArrayList<HashMap<String, String>> list)
			throws DocumentException, IOException {
		String path = context.getFilesDir() + "/listXML.xml";
		File listXML = new File(path);
		// 获取待修改的文件
		if (listXML.exists()) {
			// 创建一个SAXReader对象
			SAXReader reader = new SAXReader();
			// 将XML文件转换为Document对象
			Document document = reader.read(new File(path));
			// 查找XML文档的根元素
			Element root = document.getRootElement();
			boolean runType = false;
			// 遍历root节点下的所有子节点
			for (Iterator it = root.elementIterator(); it.hasNext();) {
				// 获取一个Type节点
				Element type = (Element) it.next();
				for (Iterator its = type.elementIterator(); its.hasNext();) {
					// 获取Type节点下面的所有group
					Element group = (Element) its.next();
					if (!group.attribute("name").getValue().equals("精品游戏")) {
						for (Iterator itss = group.elementIterator(); itss.hasNext();) {
							// 获取group下面的所有user
							Element user = (Element) itss.next();
							// 获取user节点的name和sort属性
							Attribute username = user.attribute("name");
							Attribute usersort = user.attribute("sort");
							// Every map whose name equals the user's name is applied in turn, so
							// with duplicates the last one in list wins. Only a match marks the
							// file for rewriting.
							if(!list.isEmpty()){
								for(HashMap<String, String> s : list){
									if(username.getValue().equals(s.get("name"))){
										usersort.setValue(s.get("sort"));
										runType = true;
									}
								}
							}
						}
					}
				}
			}
			if (runType) {
				FileWriter out = new FileWriter(path);
				// 写回修改后的xml文档
				document.write(out);
				out.flush();
				out.close();
				Intent mIntent = new Intent("MJReceiver");
				// Sends MJLISTREUPDATA, not the 2 variant that updateXML sends, and adds no
				// listType extra.
				mIntent.putExtra("type", MessageType.MJLISTREUPDATA+"");
				context.sendBroadcast(mIntent);
			}
		}
	}
}
