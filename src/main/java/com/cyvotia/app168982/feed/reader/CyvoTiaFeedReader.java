/*
 * Parses an RSS or Atom XML document into a Feed of FeedEntry items. The string and URI overloads
 * open a stream and delegate to read(InputStream), which builds a DOM and picks a branch. If a
 * channel element exists, it reads RSS items; otherwise it reads Atom feed-level id, author, base
 * URL and title, then entry elements. Both branches fill title, summary, date, link, description,
 * thumbnail and image per entry, and the RSS branch also reads creator, enclosures and geo
 * coordinates. Element text always comes from getCharacterDataFromElement.
 */
package com.cyvotia.app168982.feed.reader;

import android.text.Html;

import com.cyvotia.app168982.SystemManager;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.feed.FeedReader;
import com.cyvotia.app168982.feed.components.Author;
import com.cyvotia.app168982.feed.components.Feed;
import com.cyvotia.app168982.feed.components.FeedEntry;
import com.cyvotia.app168982.util.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CyvoTiaFeedReader extends FeedReader {

    public static final String ATTR_TITLE = "title";
    public static final String ATTR_CHANNEL = "channel";
    public static final String ATTR_DESCRIPTION = "description";
    public static final String ATTR_LINK = "link";
    public static final String ATTR_PUB_DATE = "pubDate";
    /**
     * Captures the src value of an img tag: the value starts after src= plus a space or quote and
     * ends at the next space or quote, so for <img alt="x" src="pic.jpg"> group 1 is pic.jpg.
     */
    private static final Pattern imgPattern = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");
    private static final Pattern patternBaseUri = Pattern.compile(".*?[a-zA-Z](\\/|$)");

    @Override
    public Feed read(String uri) throws ParserConfigurationException, SAXException, IOException, URISyntaxException {
        // The string is parsed as a URI first, so a malformed string throws URISyntaxException
        // before any network access.
        return read(new URI(uri));
    }

    @Override
    public Feed read(URI uri) throws ParserConfigurationException, SAXException, IOException {
        InputStream is = null;
        try {
            // The stream is opened straight from the URL and handed to the stream overload, which
            // does all parsing.
            URL url = uri.toURL();
            is = url.openStream();
            return read(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    ErrorHandler.handleException(e);
                }
            }
        }
    }

    @Override
    public Feed read(InputStream is) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        try {
            // External general and parameter entities are turned off so the parser does not load
            // entity content from outside the document.
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // not every parser supports these features
        }
        // Entity references are left unexpanded in the resulting DOM.
        docFactory.setExpandEntityReferences(false);
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

        // Parse errors reach the caller as SAXException or IOException; no partial Feed is
        // returned.
        Document doc = docBuilder.parse(is);

        Feed rssFeed = new Feed();

        // The first channel element anywhere in the tree decides the format: present means RSS,
        // absent means Atom.
        NodeList channelNodes = doc.getElementsByTagName(ATTR_CHANNEL);
        if(channelNodes != null) {

        // item(0) is null when the document has no channel element, which selects the Atom branch
        // below.
        Element channelElement = (Element) channelNodes.item(0);
        if (channelElement != null) {
            //get website link
            NodeList channelLinkList = channelElement.getElementsByTagName(ATTR_LINK);
            Element channelLinkLine = (Element) channelLinkList.item(0);
            String channelLinkStr = this.getCharacterDataFromElement(channelLinkLine);
            // The base URL found here is prefixed to relative img paths taken from item
            // descriptions further down; when the pattern finds nothing, no base URL is set.
            Matcher matcherBaseUri = CyvoTiaFeedReader.patternBaseUri.matcher(channelLinkStr);
            if (matcherBaseUri.find()) {
                rssFeed.setBaseUrl(matcherBaseUri.group(0));
            }
            //get website title
            NodeList channelStringList = channelElement.getElementsByTagName(ATTR_TITLE);
            Element channelTitleLine = (Element) channelStringList.item(0);
            String channelTitleStr = this.getCharacterDataFromElement(channelTitleLine);
            rssFeed.setTitle(channelTitleStr);

            NodeList nodes = channelElement.getElementsByTagName("item");

            // When the channel holds no items, items anywhere in the document are used, which
            // covers layouts where item elements sit outside the channel.
            if (nodes.getLength() == 0) {
                nodes = doc.getElementsByTagName("item");
            }

            for (int i = 0; i < nodes.getLength(); i++) {

                FeedEntry rssItem = new FeedEntry();
                Element element = (Element) nodes.item(i);

                NodeList stringList = element.getElementsByTagName(ATTR_TITLE);
                Element titleLine = (Element) stringList.item(0);

                // An item may have no title when it has a description.
                String titleStr = titleLine == null ? null : this.getCharacterDataFromElement(titleLine);
                if (titleStr != null) {
                    // Titles may carry HTML markup or entities; Html.fromHtml turns them into
                    // displayed text, so <b>News</b> becomes News.
                    titleStr = Html.fromHtml(titleStr).toString();
                }
                rssItem.setTitle(titleStr);


                //get date
                NodeList dateList = element.getElementsByTagName(CyvoTiaFeedReader.ATTR_PUB_DATE);
                if (dateList != null) {
                    Element line = (Element) dateList.item(0);
                    if (line != null) {
                        String text = this.getCharacterDataFromElement(line);
                        try {
                            // The raw pubDate text is reformatted through the DateUtils parser and
                            // formatter; if parsing fails, a warning is reported and the raw text
                            // is stored unchanged.
                            Date parsed = DateUtils.FEED_ENTRY_PARSER.parse(text);
                            text = DateUtils.FEED_ENTRY_FORMATTER.format(parsed);
                        } catch (Exception e) {
                            ErrorHandler.handleWarning(text, e);
                        }
                        rssItem.setPubdate(text);
                    }
                }
                // Stays empty when the item has no description; the img lookup below uses this
                // text as its source.
                String descriptionStr = "";

                NodeList descriptionList = element.getElementsByTagName(ATTR_DESCRIPTION);
                if (descriptionList != null) {
                    Element descriptionLine = (Element) descriptionList.item(0);
                    if (descriptionLine != null) {
                        descriptionStr = this.getCharacterDataFromElement(descriptionLine).trim();
                        rssItem.setDescription(descriptionStr);
                        //get summary from the description if it exist there...
                        if (descriptionStr != null) {
                            // The summary is the description with tags and entities removed. For
                            // example, "<p>A &amp; B</p>" becomes "A  B". Unlike the Atom branch,
                            // it is not truncated.
                            String noHTMLString = descriptionStr.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
                            rssItem.setSummary(noHTMLString);
                        }
                    }
                }

                //we have to check for the writer name (other elements in different namespace)
                NodeList authorNames = element.getElementsByTagName("dc:creator");
                if (authorNames != null) {
                    Element authorNameLine = (Element) authorNames.item(0);
                    if (authorNameLine != null) {
                        String authorName = this.getCharacterDataFromElement(authorNameLine).trim();
                        rssItem.setAuthorName(authorName);
                    }
                }


                //we have to check for the content (other elements in different namespace)
                NodeList contentList = element.getElementsByTagName("content:encoded");
                // content:encoded is preferred, and a plain content element is the fallback.
                if (contentList.getLength() == 0) {
                    contentList = element.getElementsByTagName("content");
                }
                if (contentList != null) {
                    Element contentLine = (Element) contentList.item(0);
                    if (contentLine != null) {
                        String contentStr = this.getCharacterDataFromElement(contentLine).trim();
                        //check if the content is longer than the description...
                        if (rssItem.getDescription() == null || rssItem.getDescription() == "" || contentStr.length() > rssItem.getDescription().length()) {
                            // The summary set above came from the original description and is not
                            // recomputed from this content.
                            rssItem.setDescription(contentStr);
                        }
                    }
                }

                //playable media from the enclosures
                NodeList enclosureList = element.getElementsByTagName("enclosure");

                // Each enclosure's type is lowercased and stored as the media type, so a later
                // enclosure overwrites an earlier one. The loop stops at the first audio type and
                // stores its url as the audio URL, or at the first video type and stores its url
                // as the video URL; audio/mpeg, for example, matches the audio check.
                for (int enc = 0; enc < enclosureList.getLength(); enc++) {
                    Element enclosureLine = (Element) enclosureList.item(enc);
                    if (enclosureLine != null) {
                        String enclosureType = enclosureLine.getAttribute("type");
                        String mediaType = enclosureType.toLowerCase();
                        rssItem.setPlayableMediaType(mediaType);

                        if (mediaType.matches(".*?(audio).*?")) {
                            rssItem.setPlayableAudioUrl(enclosureLine.getAttribute("url"));
                            break;
                        }
                        if (mediaType.matches(".*?(video).*?")) {
                            rssItem.setPlayableVideoUrl(enclosureLine.getAttribute("url"));
                            break;
                        }
                    }
                }


                //get image thumbnail
                String thumbnailUrl = null;
                String imageUrl = null;

                // A media:thumbnail takes priority, and only when one exists is media:content read
                // for the larger image URL.
                NodeList thumbnailList = element.getElementsByTagName("media:thumbnail");
                if (thumbnailList.getLength() > 0) {
                    Element thumbnailLine = (Element) thumbnailList.item(0);
                    thumbnailUrl = thumbnailLine.getAttribute("url");
                    //get image
                    NodeList thumbnailimageList = element.getElementsByTagName("media:content");

                    if (thumbnailimageList.getLength() > 0) {
                        Element thumbnailImage = (Element) thumbnailimageList.item(0);
                        imageUrl = thumbnailImage.getAttribute("url");
                    }
                }
                //get image from description
                else if (descriptionStr != "") {
                    Matcher matcher = imgPattern.matcher(descriptionStr);
                    if (matcher.find()) {
                        String imageUri = matcher.group(1);
                        if (imageUri.toLowerCase().indexOf("http") != 0) {
                            imageUri = rssFeed.getBaseUrl() + imageUri;
                        }
                        thumbnailUrl = imageUri;
                    }
                }
                // Thumbnail and image are set only when found, leaving the entry's own values in
                // place otherwise.
                if (thumbnailUrl != null) {
                    rssItem.setThumbnailUrl(thumbnailUrl);
                }
                if (imageUrl != null) {
                    rssItem.setImageUrl(imageUrl);
                }


                //get geo location
                NodeList geoPointList = element.getElementsByTagName("geo:point");
                NodeList geoLatList = element.getElementsByTagName("geo:lat");
                NodeList geoLongList = element.getElementsByTagName("geo:long");
                NodeList geoRSSPointList = element.getElementsByTagName("georss:point");

                //check on geo:point and georss:point
                if ((geoPointList.getLength() > 0) || (geoRSSPointList.getLength() > 0)) {
                    if (geoRSSPointList.getLength() > 0) {
                        geoPointList = geoRSSPointList;
                    }

                    Element geoPointLine = (Element) geoPointList.item(0);
                    String geoPointStr = this.getCharacterDataFromElement(geoPointLine);
                    String[] geoLatLong = geoPointStr.trim().split("\\s+");
                    if (geoLatLong.length > 1) {
                        rssItem.setGeoPointLat(geoLatLong[0]);
                        rssItem.setGeoPointLong(geoLatLong[1]);
                    }
                }
                //check on geo:lat and geo:long
                else if (geoLatList.getLength() > 0) {
                    Element geoLatLine = (Element) geoLatList.item(0);
                    Element geoLongLine = (Element) geoLongList.item(0);
                    String geoLatStr = this.getCharacterDataFromElement(geoLatLine).trim();
                    String geoLongStr = this.getCharacterDataFromElement(geoLongLine).trim();

                    rssItem.setGeoPointLat(geoLatStr);
                    rssItem.setGeoPointLong(geoLongStr);
                }


                //link to article, first we look to the link then to the guid...
                NodeList articleLinkList = element.getElementsByTagName("link");
                if (articleLinkList.getLength() > 0) {
                    Element articleLinkLine = (Element) articleLinkList.item(0);
                    // The href attribute is tried first, and the element text is the fallback for
                    // links that carry the URL as text.
                    String articleLinkStr = articleLinkLine.getAttribute("href");
                    if (articleLinkStr == null || articleLinkStr == "") {
                        articleLinkStr = this.getCharacterDataFromElement(articleLinkLine);
                    }


                    if (articleLinkStr != null && articleLinkStr != "") {
                        rssItem.setLink(articleLinkStr);
                    }
                } else {
                    //no link, fall back to the guid
                    NodeList guidList = element.getElementsByTagName("guid");
                    if (guidList.getLength() > 0) {
                        Element articleLinkLine = (Element) guidList.item(0);
                        String articleLinkStr = this.getCharacterDataFromElement(articleLinkLine);
                        rssItem.setLink(articleLinkStr);
                    }
                }
                // Items are added in document order.
                rssFeed.addItem(rssItem);

            }
        } else {
        //check atom node and values
        NodeList atomid = doc.getElementsByTagName("id");
        Element atomidline = (Element) atomid.item(0);
        if (atomidline != null) {
            String atomidlineStr = this.getCharacterDataFromElement(atomidline);
            Matcher matcherBaseUri = CyvoTiaFeedReader.patternBaseUri.matcher(atomidlineStr);
            if (matcherBaseUri.find()) {
                // The feed id is only the part of the id text matched by the base pattern, not the
                // whole id.
                rssFeed.setId(matcherBaseUri.group(0));
            }
        }

        //atom author
        NodeList authorNodes = doc.getElementsByTagName("author");
        Element author = (Element) authorNodes.item(0);
        if (author != null) {
            NodeList nameNodes = author.getElementsByTagName("name");
            Element name = (Element) nameNodes.item(0);
            String nameStr = this.getCharacterDataFromElement(name);

            NodeList emailNodes = author.getElementsByTagName("email");
            Element email = (Element) emailNodes.item(0);
            String emailStr = null;
            if (email != null) {
                emailStr = this.getCharacterDataFromElement(email);
            }

            //if we find an author uri, we try to get the root domain, in order to know what URL to use for composing relative--Url
            NodeList atomlink = author.getElementsByTagName("uri");
            Element atomlinkline = (Element) atomlink.item(0);
            String atomLinkStr = null;
            if (atomlinkline != null) {
                atomLinkStr = this.getCharacterDataFromElement(atomlinkline);
                Matcher matcherBaseUri = CyvoTiaFeedReader.patternBaseUri.matcher(atomLinkStr);
                if (matcherBaseUri.find()) {
                    rssFeed.setBaseUrl(matcherBaseUri.group(0));
                }
            }

            // The author keeps the full uri text, while only its matched prefix becomes the base
            // URL.
            Author fa = new Author();
            fa.setEmail(emailStr);
            fa.setName(nameStr);
            fa.setUrl(atomLinkStr);
            rssFeed.setAuthor(fa);
        }

        //base url from the first uri in the document
        NodeList atomlink = doc.getElementsByTagName("uri");
        Element atomlinkline = (Element) atomlink.item(0);
        if (atomlinkline != null) {
            String atomLinkStr = this.getCharacterDataFromElement(atomlinkline);
            Matcher matcherBaseUri = CyvoTiaFeedReader.patternBaseUri.matcher(atomLinkStr);
            if (matcherBaseUri.find()) {
                rssFeed.setBaseUrl(matcherBaseUri.group(0));
            }
        }

        // The first title anywhere in the document becomes the feed title.
        NodeList titleNodes = doc.getElementsByTagName("title");
        Element atomTitle = (Element) titleNodes.item(0);
        if (atomTitle != null) {
            String atomTitleStr = this.getCharacterDataFromElement(atomTitle);
            rssFeed.setTitle(atomTitleStr);
        }


        //atom entry
        NodeList entryNodes = doc.getElementsByTagName("entry");
        for (int i = 0; i < entryNodes.getLength(); i++) {
            FeedEntry atomItem = new FeedEntry();

            // Each field starts as an empty string, so an entry missing an element stores an empty
            // string rather than null.
            String entryTitleStr = "";
            String summaryStr = "";
            String publishedStr = "";
            String urlLink = "";
            String contentStr = "";

            Element element = (Element) entryNodes.item(i);
            NodeList entrytitleNodes = element.getElementsByTagName("title");
            Element entryTitle = (Element) entrytitleNodes.item(0);

            if (entryTitle != null) {
                entryTitleStr = this.getCharacterDataFromElement(entryTitle);
            }

            NodeList summaryNodes = element.getElementsByTagName("summary");
            Element summaryTitle = (Element) summaryNodes.item(0);
            if (summaryTitle != null) {
                summaryStr = this.getCharacterDataFromElement(summaryTitle);
            }

            NodeList publishedNodes = element.getElementsByTagName("published");
            Element publishedTitle = (Element) publishedNodes.item(0);
            if (publishedTitle != null) {
                publishedStr = this.getCharacterDataFromElement(publishedTitle);
            }

            //link to article, first we look to the link then to the guid...
            NodeList articleLinkList = element.getElementsByTagName("link");
            // Same link rule as the RSS branch: href first, then element text, then guid when
            // there is no link element.
            if (articleLinkList.getLength() > 0) {
                Element articleLinkLine = (Element) articleLinkList.item(0);
                urlLink = articleLinkLine.getAttribute("href");
                if (urlLink == null || urlLink == "") {
                    urlLink = this.getCharacterDataFromElement(articleLinkLine);
                }
            } else {
                //no link, fall back to the guid
                articleLinkList = element.getElementsByTagName("guid");
                if (articleLinkList.getLength() > 0) {
                    Element articleLinkLine = (Element) articleLinkList.item(0);
                    urlLink = this.getCharacterDataFromElement(articleLinkLine);
                }
            }

            //get content
            //we have to check for the content (other elements in different namespace)
            NodeList contentList = element.getElementsByTagName("content");
            // Unlike the RSS branch, a plain content element is preferred here and content:encoded
            // is the fallback.
            if (contentList.getLength() == 0) {
                contentList = element.getElementsByTagName("content:encoded");
            }
            if (contentList != null) {
                Element contentLine = (Element) contentList.item(0);
                if (contentLine != null) {
                    contentStr = this.getCharacterDataFromElement(contentLine).trim();

                    //the summary is taken from the content without markup
                    String noHTMLString = contentStr.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();

                    //use partial summary, assuming the content is longer then summary..
                    int max = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("feed.entry.summary.length", 200);
                    if (noHTMLString.length() > max) {
                        noHTMLString = noHTMLString.substring(0, max);
                    }
                    summaryStr = noHTMLString;

                }
            }

            //get image thumbnail
            String thumbnail = null;
            String image = null;
            // Thumbnail and image follow the RSS rule, but there is no fallback to img tags inside
            // the content.
            NodeList thumbnailList = element.getElementsByTagName("media:thumbnail");
            if (thumbnailList.getLength() > 0) {
                Element thumbnailLine = (Element) thumbnailList.item(0);
                thumbnail = thumbnailLine.getAttribute("url");
                //get image
                NodeList thumbnailimageList = element.getElementsByTagName("media:content");

                if (thumbnailimageList.getLength() > 0) {
                    Element thumbnailImage = (Element) thumbnailimageList.item(0);
                    image = thumbnailImage.getAttribute("url");
                }
            }
            if (thumbnail != null) {
                atomItem.setThumbnailUrl(thumbnail);
            }
            if (image != null) {
                atomItem.setImageUrl(image);
            }
            atomItem.setTitle(entryTitleStr);
            atomItem.setSummary(summaryStr);
            // The published text is stored raw; unlike the RSS pubDate, it is not reformatted.
            atomItem.setPubdate(publishedStr);
            atomItem.setLink(urlLink);
            atomItem.setDescription(contentStr);

            rssFeed.addItem(atomItem);
        }
    }
        }
        // The Feed is returned even when no items or entries were found.
        return rssFeed;
    }

    /**
     * Joins the data of direct children that are CharacterData, which includes text, CDATA
     * sections and comments. Text inside nested elements is skipped, so <title>A<b>B</b>C</title>
     * gives "AC", and an empty element gives an empty string.
     */
    protected final String getCharacterDataFromElement(Element e) {
        NodeList children = e.getChildNodes();

        StringBuilder builder = new StringBuilder();

        if (children != null) {
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);

                if (child != null && child instanceof CharacterData) {
                    CharacterData cd = (CharacterData) child;
                    builder.append(cd.getData());
                }
            }
        }
        return builder.toString();
    }
}
