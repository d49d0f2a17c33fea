/*
 * One entry in a list of other apps: a drawable resource id, a display name and a store link.
 */
package com.evdeto.vatly.object;

public class OListApp {
	private int image; // drawable id
	private String name;
	private String link; // store link, "" for none

	public OListApp(int image, String name, String link) {
		this.image = image;
		this.name = name;
		this.link = link;
	}

	public int getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}
}
