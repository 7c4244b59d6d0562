/*
 * Abstract feed parser with three entry points that read a Feed from a URL string, a URI or an
 * input stream. Only the string form declares URISyntaxException.
 */
package com.cyvotia.app168982.feed;

import com.cyvotia.app168982.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedReader {

	public abstract Feed read(String url) throws ParserConfigurationException, SAXException, IOException, URISyntaxException;
	public abstract Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException;
	public abstract Feed read(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException;

}
