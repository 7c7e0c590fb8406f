/*
 * Parses a payment configuration XML with SAX into one list of pay-type entries and seven lists of
 * money entries, split by type. startDocument creates every list afresh, and startElement does the
 * rest of the work; the end and character callbacks add nothing. The root, s and n elements set
 * shared fields that later money elements copy, so the results depend on document order. After the
 * parse, callers read the lists through the getters.
 */
package com.utils;

import com.info.PayType_XML_info;
import com.info.Pay_XML_info;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PayXMLParser extends DefaultHandler {

	/**
	 * Holds the pay-type entries from s and n elements, in document order; a new list is created
	 * for each parse.
	 */
	private List<PayType_XML_info> lists;
	/**
	 * Holds money entries by type value: cmcc 1, unicom 2, alipay 3, phone 4, card 5, wpay 6,
	 * yinlian 7.
	 */
	private List<Pay_XML_info> cmcc;
	private List<Pay_XML_info> unicom;
	private List<Pay_XML_info> alipay;
	private List<Pay_XML_info> phone;
	private List<Pay_XML_info> card;
	private List<Pay_XML_info> wpay;
	private List<Pay_XML_info> yinlian;
	/**
	 * type, ver and name carry over between elements, so a money element takes the values from the
	 * latest root element and the latest s or n element before it. type starts at 0.
	 */
	private int type;
	private String ver;
	private String name;

	@Override
	public void startDocument() throws SAXException {
		lists = new ArrayList<PayType_XML_info>();
		cmcc = new ArrayList<Pay_XML_info>();
		unicom = new ArrayList<Pay_XML_info>();
		alipay = new ArrayList<Pay_XML_info>();
		phone = new ArrayList<Pay_XML_info>();
		card = new ArrayList<Pay_XML_info>();
		wpay = new ArrayList<Pay_XML_info>();
		yinlian = new ArrayList<Pay_XML_info>();
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
		
		// Matching uses local names, which SAX leaves empty unless the parser is namespace-aware.
		if (localName.equals("root")) {
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("ver")) {
					ver = attr.getValue(i);
				}
			}
		}else if (localName.equals("s")) {
			PayType_XML_info payType_XML_info = new PayType_XML_info();
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("type")) {
					// ver is copied onto the entry only when the element has a type attribute.
					payType_XML_info.ver = ver;
					// An empty type keeps the previous value; a non-numeric one throws
					// NumberFormatException, which ends the parse.
					if(!attr.getValue(i).equals("")){
						type = Integer.parseInt(attr.getValue(i));
					}
				}else if (attr.getLocalName(i).equals("ct")) {
					// In s elements the ct attribute fills gv, while n elements read gv itself.
					payType_XML_info.gv = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("name")) {
					name = attr.getValue(i);
					payType_XML_info.name = name;
				}else if (attr.getLocalName(i).equals("rmb")) {
					payType_XML_info.rmb = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("lv")) {
					payType_XML_info.lv = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("rate")) {
					payType_XML_info.rate = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("coin")) {
					payType_XML_info.coin = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("gt")) {
					payType_XML_info.gt = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("dex")) {
					payType_XML_info.dex = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("info")) {
					// The entry is added only when info appears, and its type is taken at that
					// moment. Attributes after info still set fields on the added object, but a
					// later type attribute changes only the shared field. An element without info
					// is dropped.
					payType_XML_info.info = attr.getValue(i);
					payType_XML_info.type = type;
					lists.add(payType_XML_info);
				}
			}
		}else if (localName.equals("n")) {
			PayType_XML_info payType_XML_info = new PayType_XML_info();
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("type")) {
					payType_XML_info.ver = ver;
					if(!attr.getValue(i).equals("")){
						type = Integer.parseInt(attr.getValue(i));
					}
				}else if (attr.getLocalName(i).equals("name")) {
					name = attr.getValue(i);
					payType_XML_info.name = name;
				}else if (attr.getLocalName(i).equals("rmb")) {
					payType_XML_info.rmb = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("lv")) {
					payType_XML_info.lv = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("rate")) {
					payType_XML_info.rate = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("coin")) {
					payType_XML_info.coin = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("gt")) {
					payType_XML_info.gt = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("gv")) {
					payType_XML_info.gv = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("dex")) {
					payType_XML_info.dex = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("info")) {
					payType_XML_info.info = attr.getValue(i);
					payType_XML_info.type = type;
					lists.add(payType_XML_info);
				}
			}
		}else if (localName.equals("money")) {
			Pay_XML_info pay_XML_info = new Pay_XML_info();
			pay_XML_info.ver = ver;
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("rmb")) {
					pay_XML_info.rmb = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("lv")) {
					pay_XML_info.lv = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("rate")) {
					pay_XML_info.rate = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("coin")) {
					pay_XML_info.coin = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("gt")) {
					pay_XML_info.gt = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("gv")) {
					pay_XML_info.gv = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("dex")) {
					pay_XML_info.dex = attr.getValue(i);
				}else if (attr.getLocalName(i).equals("info")) {
					pay_XML_info.info = attr.getValue(i);
					// Example: after an s element with type "3", name "A" and an info attribute, a
					// money element with rmb "10" and info lands in alipay with name A and type 3.
					// A type outside 1 to 7, including the initial 0, builds the entry but stores
					// it nowhere.
					pay_XML_info.type = type;
					if (type == 1) {
						pay_XML_info.name = name;
						cmcc.add(pay_XML_info);
					}else if (type == 2) {
						pay_XML_info.name = name;
						unicom.add(pay_XML_info);
					}else if (type == 3) {
						pay_XML_info.name = name;
						alipay.add(pay_XML_info);
					}else if (type == 4) {
						pay_XML_info.name = name;
						phone.add(pay_XML_info);
					}else if (type == 5) {
						pay_XML_info.name = name;
						card.add(pay_XML_info);
					}else if (type == 6) {
						pay_XML_info.name = name;
						wpay.add(pay_XML_info);
					}else if (type == 7) {
						pay_XML_info.name = name;
						yinlian.add(pay_XML_info);
					}
				}
			}
		}else if (localName.equals("t1")) {
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("p1")) {

				}else if (attr.getLocalName(i).equals("p2")) {

				}
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("type")) {

		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

	}
	
	/**
	 * Each getter returns the live list, not a copy, and returns null until startDocument has run.
	 */
	public List<Pay_XML_info> getCMCC(){
		return cmcc;
	}
	
	public List<Pay_XML_info> getUniCome(){
		return unicom;
	}

	public List<Pay_XML_info> getAlipay(){
		return alipay;
	}
	public List<Pay_XML_info> getPhone(){
		return phone;
	}
	

	public List<Pay_XML_info> getYinlian(){
		return yinlian;
	}
	
	public List<Pay_XML_info> getWpay(){
		return wpay;
	}
	
	
	public List<Pay_XML_info> getCard(){
		return card;
	}
	
	public List<PayType_XML_info> getLists(){
		return lists;
	}
}
