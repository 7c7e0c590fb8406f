/*
 * Plain JUnit tests that feed pay list xml through a SAX parser into PayXMLParser, then read the
 * parsed type headers and the amount rows the parser files under each type. The parser is the SAX
 * handler itself, so its lists can only be read once parse has returned.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.info.PayType_XML_info;
import com.info.Pay_XML_info;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class PayXMLParserTest {

	private static PayXMLParser parse(String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness is set before the parser is made, since a factory setting only
		// applies to parsers created after it.
		factory.setNamespaceAware(true);
		PayXMLParser parser = new PayXMLParser();
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);
		return parser;
	}

	@Test
	public void aPayListGivesItsTypesAndTheAmountsOfEach() throws Exception {
		// An s or n element opens a type and the money rows after it belong to that type; the root
		// ver is copied to every type and row.
		PayXMLParser parser = parse("<root ver=\"3\">"
				+ "<s type=\"1\" name=\"移动\" rmb=\"10\" coin=\"10000\" dex=\"1\" ct=\"g1\" info=\"话费\"/>"
				+ "<money rmb=\"10\" coin=\"10000\" dex=\"1\" gv=\"1\" info=\"10元\"/>"
				+ "<money rmb=\"20\" coin=\"20000\" dex=\"2\" gv=\"2\" info=\"20元\"/>"
				+ "<n type=\"3\" name=\"支付宝\" gv=\"g3\" dex=\"3\" info=\"支付宝\"/>"
				+ "<money rmb=\"30\" coin=\"30000\" dex=\"1\" info=\"30元\"/>"
				+ "<s type=\"7\" name=\"银联\" info=\"银联\"/>"
				+ "<money rmb=\"50\" info=\"50元\"/>"
				+ "</root>");

		List<PayType_XML_info> types = parser.getLists();
		assertEquals(3, types.size());
		assertEquals(1, types.get(0).type);
		assertEquals("3", types.get(0).ver);
		assertEquals("g1", types.get(0).gv);
		assertEquals("g3", types.get(1).gv);
		assertEquals("支付宝", types.get(1).name);

		// Type 1 rows become getCMCC and take the header's name; type 3 gives getAlipay and type 7
		// gives getYinlian.
		List<Pay_XML_info> cmcc = parser.getCMCC();
		assertEquals(2, cmcc.size());
		assertEquals("20", cmcc.get(1).rmb);
		assertEquals("移动", cmcc.get(1).name);
		assertEquals("3", cmcc.get(1).ver);
		assertEquals(1, parser.getAlipay().size());
		assertEquals("支付宝", parser.getAlipay().get(0).name);
		assertEquals(1, parser.getYinlian().size());
		assertTrue(parser.getUniCome().isEmpty());
		assertTrue(parser.getPhone().isEmpty());
	}

	@Test
	public void aTypeCarriesOverAndRowsWithoutInfoAreDropped() throws Exception {
		// The header with an empty type keeps type 2, the header without info still collects its
		// rows as type 4, and the money row without info is dropped.
		PayXMLParser parser = parse("<root>"
				+ "<s type=\"2\" name=\"联通\" info=\"联通\"/>"
				+ "<money rmb=\"10\" info=\"10元\"/>"
				+ "<s type=\"\" name=\"联通卡\" info=\"卡\"/>"
				+ "<money rmb=\"20\" info=\"20元\"/>"
				+ "<money rmb=\"30\"/>"
				+ "<s type=\"4\" name=\"话费卡\"/>"
				+ "<money rmb=\"40\" info=\"40元\"/>"
				+ "<s type=\"9\" name=\"其他\" info=\"其他\"/>"
				+ "<money rmb=\"60\" info=\"60元\"/>"
				+ "</root>");

		List<PayType_XML_info> types = parser.getLists();
		// Three of the four headers are listed; the one without info is left out of the type list.
		assertEquals(3, types.size());
		assertEquals(2, types.get(1).type);
		assertEquals(9, types.get(2).type);

		List<Pay_XML_info> unicom = parser.getUniCome();
		assertEquals(2, unicom.size());
		assertEquals("联通卡", unicom.get(1).name);
		assertEquals(1, parser.getPhone().size());
		assertEquals("话费卡", parser.getPhone().get(0).name);
		// Type 9 is listed, yet CMCC, card and wpay lists all stay empty.
		assertTrue(parser.getCMCC().isEmpty() && parser.getCard().isEmpty() && parser.getWpay().isEmpty());
	}
}
