package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class XmlFeedHandler extends DefaultHandler {

    private AdLoader target;

    XmlFeedHandler(AdLoader target) {
        this.target = target;
    }

    /**
     * Tag names match only in capitalised or all-lowercase form. Each tag sets a flag that the
     * next characters callback consumes.
     */
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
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
     * Only the first characters callback after a tag is kept before its flag is cleared. Src,
     * Link, Error and Id texts all go to the same addUrl list in document order.
     */
    public final void characters(char[] chars, int start, int length) {
        String text;
        if (this.target.inTopAd) {
            text = new String(chars, start, length);
            AdLoader.addUrl(this.target, text);
            this.target.inTopAd = false;
        } else if (this.target.inTopText) {
            text = new String(chars, start, length);
            AdLoader.addUrl(this.target, text);
            this.target.inTopText = false;
        } else if (this.target.inBottomAd) {
            text = new String(chars, start, length);
            AdLoader.addUrl(this.target, text);
            this.target.inBottomAd = false;
        } else if (this.target.inBottomText) {
            text = new String(chars, start, length);
            AdLoader.addUrl(this.target, text);
            this.target.inBottomText = false;
        }
    }
}
