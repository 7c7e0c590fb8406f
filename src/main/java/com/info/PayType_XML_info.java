package com.info;

/**
 * One pay type of the pay list: the same fields as one of its amounts.
 */
public class PayType_XML_info extends Pay_XML_info {
}
