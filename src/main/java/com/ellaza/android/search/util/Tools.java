/*
 * Static string helpers for the search client: filtering and percent-encoding query text, a
 * repeating-key XOR decoder, formatting distances in kilometres, mapping digits through two lookup
 * tables, and assembling a feedback report as nested JSON. The two tables are filled once in the
 * static initializer and only read afterwards; every other method works only on its arguments.
 */
package com.ellaza.android.search.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
	/**
	 * Character-to-digit table read by getLocationNum to turn an encoded string back into a
	 * number.
	 */
	private static Hashtable locationKey = new Hashtable();
	/**
	 * Digit-to-string table read by getEncryptNum, one entry for each of 0–9.
	 */
	private static Hashtable decryptionKey = new Hashtable();
    static{
    	locationKey.put("", "0");
    	locationKey.put("", "1");
    	locationKey.put("", "2");
    	locationKey.put("", "3");
    	locationKey.put("", "4");
    	locationKey.put("", "5");
    	locationKey.put("", "6");
    	locationKey.put("", "7");
    	locationKey.put("", "8");
    	locationKey.put("", "9");
    	
    	decryptionKey.put("0", "");
    	decryptionKey.put("1", "");
    	decryptionKey.put("2", "");
    	decryptionKey.put("3", "");
    	decryptionKey.put("4", "");
    	decryptionKey.put("5", "");
    	decryptionKey.put("6", "");
    	decryptionKey.put("7", "");
    	decryptionKey.put("8", "");
    	decryptionKey.put("9", "");
    }
	
	/**
	 * 转码
	 * @param aString
	 * @return
	 */
	public static String characterFilter(String aString) {
		// Null becomes an empty string; otherwise +, /, ?, = and * are removed and %, #, & are
		// percent-escaped, with % handled first so the %23 and %26 added later are not escaped
		// again.
		if(aString == null){
			aString = "";
		}else{
			if (aString.indexOf("+") != -1) {
				// replaceAll takes a regex, so the metacharacters +, ? and * need the backslash
				// escape.
				aString = aString.replaceAll("\\+", "");
			}
			if (aString.indexOf("/") != -1) {
				aString = aString.replaceAll("/", "");
			}
			if (aString.indexOf("?") != -1) {
				aString = aString.replaceAll("\\?", "");
			}
			if (aString.indexOf("%") != -1) {
				aString = aString.replaceAll("%", "%25");
			}
			if (aString.indexOf("#") != -1) {
				aString = aString.replaceAll("#", "%23");
			}
			if (aString.indexOf("&") != -1) {
				aString = aString.replaceAll("&", "%26");
			}
			if (aString.indexOf("=") != -1) {
				aString = aString.replaceAll("=", "");
			}
			if (aString.indexOf("*") != -1) {
				aString = aString.replaceAll("\\*", "");
			}
		}
		
		return aString;
	}

	/**
	 * 解码方法
	 * 
	 * @param str
	 * @return
	 */
	public static String xorDecode(String str) {

		char[] chars = str.toCharArray();
		char[] result = new char[chars.length];
		// The key cycles by position through 11, 96, 8, 106, 29, so the char at index i is XORed
		// with the key for i % 5; applying it twice restores the input, e.g. 'a' (97) at index 0
		// becomes 106. The starting 29 is always overwritten before use.
		int xor = 29;
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				xor = 11;
				break;
			case 1:
				xor = 96;
				break;
			case 2:
				xor = 8;
				break;
			case 3:
				xor = 106;
				break;
			default:
				xor = 29;
				break;
			}
			result[i] = (char) (xor ^ chars[i]);

		}
		return new String(result);
	}

	public static String encodeUTF8(String str) {
		String endStr = null;
		// str == "" compares references, so an empty string built at runtime skips this branch,
		// but it still yields "" because the loop appends nothing.
		if (str == null || str == "") {
			endStr = "";
		} else {
			// Capacity of nine chars per input char covers the longest output, three %XX groups.
			StringBuffer sb = new StringBuffer(str.length() * 9);
			try {
				for (int i = 0; i < str.length(); i++) {
					char c = str.charAt(i);
					// Spaces and % become their UTF-8 bytes in hex (space → %20, % → %25); other
					// chars up to 0xFF are copied unchanged, and chars above 0xFF become their
					// UTF-8 bytes, e.g. 中 → %E4%B8%AD.
					switch (c) {
					case ' ':
					case '%':
						byte[] b = (String.valueOf(c)).getBytes("utf-8");
						for (int j = 0; j < b.length; j++) {
							sb.append('%').append(Integer.toHexString(
									b[j] & 0xff).toUpperCase());
						}
						break;
					default: {
						// 直接加入可见字符
						if (c <= 0xff) {
							sb.append(c);
						}
						// 多字节UTF-8编码字符
						else {
							byte[] b2 = (String.valueOf(c)).getBytes("utf-8");
							for (int j = 0; j < b2.length; j++) {
								sb.append('%').append(Integer.toHexString(
										b2[j] & 0xff).toUpperCase());
							}
						}
						break;
					}
					}
				}
				// If getBytes throws, this line is skipped and null is returned.
				endStr = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return endStr;

	}

	/**
	 * 格式化公里数
	 * 
	 * @param iDis
	 * @return
	 */
	public static String formatKM(int iDis) {
		String sDis = null;

		// Below 1000 the raw number is returned; otherwise the value is rounded to tenths of a
		// thousand: 1234 → 12 → "1.2", 2000 → 20 → "2", and 12345678 → 123457, which exceeds 9999,
		// so the tenth is dropped and "12345" is returned.
		if (iDis < 1000)
			sDis = iDis + "";
		else { // 格式化数字
			long tmpdis = Math.round((double) iDis * 10.0 / 1000);
			if (tmpdis > 9999) {
				sDis =  (tmpdis / 10) + "";
			} else if (tmpdis % 10 == 0) {
				sDis =  (tmpdis / 10) + "";
			} else {
				sDis =  ((double) tmpdis / 10) + "";
			}
		}
		return sDis;
	}
     
	
	public static String getEncryptNum(int num)
	{
		StringBuffer sb = new StringBuffer();
		String strNum = String.valueOf(num);
		
		// Numbers under 8 digits get one padding append per missing digit, then each digit is
		// replaced through decryptionKey; a negative number's '-' has no entry, so StringBuffer
		// appends the text "null" for it.
		if(strNum.length()<8)
		{
			int count = 8 - strNum.length();
			for(int i=0;i<count;i++){
				sb.append("");
			}
		}
		for(int i=0;i<strNum.length();i++){
			sb.append((String) decryptionKey.get(String.valueOf(strNum.charAt(i))));
		}
		return sb.toString();
	}
	
	public static int getLocationNum(String num){
		try{
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<num.length();i++)
			{
				// Each character is mapped through locationKey and the joined result parsed as an
				// int; an unmapped character appends "null", which makes parseInt fail, and any
				// exception, including a null num, returns -1.
				sb.append((String) locationKey.get(String.valueOf(num.charAt(i))));
			}
			return Integer.parseInt(sb.toString());
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}
		
		
	}

	public static String getNoNull(String s){
		// The literal text "null" is treated the same as a real null.
		if (s == null || s.equals("null"))
			s = "";
		return s;
	}
	/**
	 * 字符串到LIST
	 * @param yy
	 * @return
	 */
	public static List getStringTOList(String yy){
		List ss = new ArrayList();
		// split drops trailing empty strings, so "a;b;" gives [a, b] while "a;;b" keeps the empty
		// middle item; a null input throws NullPointerException.
		String[] yys = yy.split(";");
		for (String s:yys) {
			ss.add(s.toString());
		}
		
		return ss;
	}
	/**
	 * 判断字符串是否是数字
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str){ 
         // The * quantifier lets the empty string count as numeric; only ASCII digits match, so
         // signs and decimal points fail.
         Pattern pattern = Pattern.compile("[0-9]*"); 
         Matcher isNum = pattern.matcher(str);
         return isNum.matches();
	}
	
	/**
	 * 生成JSON格式字符串
	 * 
	 * 
	 */
	public static String stringToJson(String dataName, 
			   String phoneNumValue, String phoneNumModel,
			   String phoneNumVersion, String phoneNumUID,
			   String phoneName, String softName, String softData,
			   String feedbackType, String feedbackName, String feedbackCity,
			   String feedbackAddr, String feedbackPhone,
			   String feedbackContent, String feedbackLocation,
			   String feedbackImage, String feedbackRequestType) {
		String JsonString = null;
		JSONObject JsonObject = new JSONObject();
		JSONObject JsonPhoneInfo = new JSONObject();
		JSONObject JsonSoftInfo = new JSONObject();
		JSONObject JsonFeedbackInfo = new JSONObject();
		
		try {
			// Every value passes through getNoNull, so null and "null" arguments both become empty
			// strings in the JSON.
			JsonFeedbackInfo.put("type", getNoNull(feedbackType));
			JsonFeedbackInfo.put("name", getNoNull(feedbackName));
			JsonFeedbackInfo.put("city", getNoNull(feedbackCity));
			JsonFeedbackInfo.put("address", getNoNull(feedbackAddr));
			JsonFeedbackInfo.put("contact", getNoNull(feedbackPhone));
			JsonFeedbackInfo.put("content", getNoNull(feedbackContent));
			JsonFeedbackInfo.put("location", getNoNull(feedbackLocation));
			JsonFeedbackInfo.put("image", getNoNull(feedbackImage));
			JsonFeedbackInfo.put("requestType", getNoNull(feedbackRequestType));
			JsonSoftInfo.put("software", getNoNull(softName));
			JsonSoftInfo.put("data", getNoNull(softData));
			JsonPhoneInfo.put("", getNoNull(phoneNumValue));
			JsonPhoneInfo.put("model", getNoNull(phoneNumModel));
			JsonPhoneInfo.put("version", getNoNull(phoneNumVersion));
			JsonPhoneInfo.put("uid", getNoNull(phoneNumUID));
			JsonPhoneInfo.put("name", getNoNull(phoneName));
			

			// The top level holds the data type plus the three nested objects; if a JSONException
			// is thrown, the partly filled object is still serialized and returned.
			JsonObject.put("type", getNoNull(dataName));
			JsonObject.put("phone_info", JsonPhoneInfo);
			JsonObject.put("software_info", JsonSoftInfo);
			JsonObject.put("feedback_info", JsonFeedbackInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonString = JsonObject.toString();
		return JsonString;
	}
}
