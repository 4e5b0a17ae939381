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
                        this.target.inId = true;
                    }

                    return;
                }

                this.target.inError = true;
                return;
            }

            this.target.inLink = true;
            return;
        }

        this.target.inSrc = true;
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
        if (this.target.inSrc || this.target.inLink || this.target.inError || this.target.inId) {
            AdLoader.addUrl(this.target, this.text.toString());
            this.target.inSrc = this.target.inLink = this.target.inError = this.target.inId = false;
        }
    }
}
