/*
 * Holds one dictionary head word with its pinyin and an ordered list of definitions, filled
 * through setters and addDefinition.
 */
package org.zenvovel.util;

import java.util.ArrayList;

public class HeadWord {

	/**
	 * Starts empty rather than null, so getters return empty values until a setter is called.
	 */
	private String myText = "";
	private String myPinyin = "";
	private ArrayList<String> myDefinitions = new ArrayList<String>();

	public void setText(String text) {
		myText = text;
	}

	public void setPinyin(String pinyin) {
		myPinyin = pinyin;
	}

	public void addDefinition(String definition) {
		myDefinitions.add(definition);
	}

	public String getText() {
		return myText;
	}

	public String getPinyin() {
		return myPinyin;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter this entry.
	 */
	public ArrayList<String> getDefinitions() {
		return myDefinitions;
	}
};
