/*
 * Holds one display property built from a single comma-separated text line, keeping the name and
 * text color as strings and every other value as a float, with a getter and setter for each field
 * so the parsed values can be read back or replaced later.
 */
package com.gs.util;

public class GoodsProperty {
	
	private String nameValue;
	private float sort;
	private float displayClumName;
	private float leftOrRight;
	private float row;
	private String textColor;
	private float thick;
	private float textSize ;
	private float sqID;
	
	// Parses a comma-separated definition: name, sort, displayClumName, leftOrRight, row, textColor, thick, textSize, sqID
	public GoodsProperty(String str){
		// Each field re-splits the string. Fewer than nine fields throws
		// ArrayIndexOutOfBoundsException, a non-numeric value throws NumberFormatException, and
		// extra fields are ignored. For example, "Price, 2, 1, 0, 3, red, 1, 12, 5" gives name
		// "Price", sort 2.0 and textColor "red".
		this.nameValue=str.split(",")[0].trim();
		this.sort=Float.valueOf(str.split(",")[1].trim());
		this.displayClumName=Float.valueOf(str.split(",")[2].trim());
		this.leftOrRight=Float.valueOf(str.split(",")[3].trim());
		this.row=Float.valueOf(str.split(",")[4].trim());
		this.textColor=str.split(",")[5].trim();
		this.thick=Float.valueOf(str.split(",")[6].trim());
		this.textSize=Float.valueOf(str.split(",")[7].trim());
		this.sqID=Float.valueOf(str.split(",")[8].trim());
	}
	
	public float getSqID() {
		return sqID;
	}

	/**
	 * Every numeric setter takes an int that is widened to float, so a fractional value such as
	 * 1.5 can come only from the constructor.
	 */
	public void setSqID(int sqID) {
		this.sqID = sqID;
	}

	public String getNameValue() {
		return nameValue;
	}

	public void setNameValue(String nameValue) {
		this.nameValue = nameValue;
	}

	public float getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public float getDisplayClumName() {
		return displayClumName;
	}

	public void setDisplayClumName(int displayClumName) {
		this.displayClumName = displayClumName;
	}

	public float getLeftOrRight() {
		return leftOrRight;
	}

	public void setLeftOrRight(int leftOrRight) {
		this.leftOrRight = leftOrRight;
	}

	public float getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public float getThick() {
		return thick;
	}

	public void setThick(int thick) {
		this.thick = thick;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	
	
	
	
}
