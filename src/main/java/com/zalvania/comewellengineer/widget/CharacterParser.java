/*
 * Converts a string to pinyin one character at a time, through a single shared instance whose
 * pinyin4j output format is set once: lower case, no tone marks and v for ü.
 */
package com.zalvania.comewellengineer.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into lower-case pinyin without tones (pinyin4j); other characters are kept.
 */
public class CharacterParser {

	/**
	 * Created eagerly; getInstance returns this one object.
	 */
	private static CharacterParser characterParser = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * Null gives an empty string. Each char uses its first reading only, so a char with several
	 * readings yields one of them; a char with no reading, such as a letter or digit, is appended
	 * unchanged, so "a1" stays "a1".
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A format error leaves py null, so the char itself is appended.
			sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
