/*
 * Plain holder for a feed author's name, email and url, attached to a Feed through setAuthor.
 */
package com.cyvotia.app168982.feed.components;

/**
 * The author of a feed.
 */
public class Author {

	private String name;
	private String email;
	private String url;

	public final void setName(String name) {
		this.name = name;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
