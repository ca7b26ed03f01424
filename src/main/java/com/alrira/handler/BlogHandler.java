package com.alrira.handler;

import com.alrira.bo.Feed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the blog's RSS feed: one Feed for each item, with its title, link and pubDate. A parse
 * starts a new list, which getFeeds returns; it is null until a parse has begun.
 */
public class BlogHandler extends DefaultHandler {

	private static BlogHandler instance;
	private ArrayList<Feed> feeds;
	private Feed feed;
	private StringBuilder text = new StringBuilder();

	public static synchronized BlogHandler getInstance() {
		if (instance == null)
			instance = new BlogHandler();
		return instance;
	}

	public ArrayList<Feed> getFeeds() {
		return feeds;
	}

	@Override
	public void startDocument() {
		feeds = new ArrayList<Feed>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equalsIgnoreCase("item"))
			feed = new Feed();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (feed == null)
			return;
		if (qName.equalsIgnoreCase("title"))
			feed.setTitle(text.toString());
		else if (qName.equalsIgnoreCase("link"))
			feed.setLink(text.toString().trim());
		else if (qName.equalsIgnoreCase("pubDate"))
			feed.setPublished(text.toString());
		else if (qName.equalsIgnoreCase("item")) {
			feeds.add(feed);
			feed = null;
		}
	}
}
