package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class XmlFeedHandler extends DefaultHandler {

    private AdLoader target;
    private StringBuffer text = new StringBuffer();

    XmlFeedHandler(AdLoader target) {
        this.target = target;
    }

    /**
     * Tag names match only in capitalised or all-lowercase form. Each tag sets a flag that its
     * end consumes.
     */
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.text.setLength(0);
        if (!qName.equals("Src") && !qName.equals("src")) {
            if (!qName.equals("Link") && !qName.equals("link")) {
                if (!qName.equals("Error") && !qName.equals("error")) {
                    if (qName.equals("Id") || qName.equals("id")) {
                        this.target.inBottomText = true;
                    }

                    return;
                }

                this.target.inBottomAd = true;
                return;
            }

            this.target.inTopText = true;
            return;
        }

        this.target.inTopAd = true;
    }

    /**
     * The parser may hand an element's text over in several pieces (an entity such as &amp; is
     * one); they are gathered until the element ends. Src, Link, Error and Id texts all go to the
     * same addUrl list in document order.
     */
    public final void characters(char[] chars, int start, int length) {
        this.text.append(chars, start, length);
    }

    public final void endElement(String uri, String localName, String qName) {
        if (this.target.inTopAd || this.target.inTopText || this.target.inBottomAd || this.target.inBottomText) {
            AdLoader.addUrl(this.target, this.text.toString());
            this.target.inTopAd = this.target.inTopText = this.target.inBottomAd = this.target.inBottomText = false;
        }
    }
}
