/*
 * Plain holder for one block on the programming panel: column x, row y and an image index, each
 * read and set directly.
 */
package com.velrotro.robot.model;

/**
 * 编程面板上的一个方块：x为列，y为行，index为RContent.IMGS_*中的图片序号
 */
public class Grid {

	private int x;
	private int y;
	private int index;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
