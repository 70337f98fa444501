package com.cyreto.goodsorder;

/**
 * One dashboard tile: its title, category, description and thumbnail (a drawable id).
 */
public class Book {

	private String Title;
	private String Category;
	private String Description;
	private int Thumbnail;

	public Book(String title, String category, String description, int thumbnail) {
		Title = title;
		Category = category;
		Description = description;
		Thumbnail = thumbnail;
	}

	public String getTitle() {
		return Title;
	}

	public int getThumbnail() {
		return Thumbnail;
	}
}
