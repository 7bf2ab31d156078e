/*
 * Parses one VAST ad response held in a string into an Ad, using a SAX handler that works as a
 * state machine. parse builds a namespace-aware SAX parser and a fresh VASTHandler for each call.
 * The handler's startElement moves state down into recognised child elements and counts
 * unrecognised subtrees in skipDepth, and characters collects text. endElement turns the collected
 * text of each closing element into URLs, tracking events, media files and metadata, then moves
 * state back to the parent. endDocument validates the assembled Ad, and parse returns it. Warnings
 * go out as AdErrorEvent objects on the static listeners bus, while rejections travel as
 * VASTException and reach the caller as PulseException.
 */
package com.velmenix.pulse;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ad.tracking.AdCreator;
import ad.tracking.AdSystem;
import ad.tracking.Creative;
import ad.tracking.CustomEventKey;
import ad.tracking.EventBus;
import ad.tracking.EventListener;
import ad.tracking.MediaReference;
import ad.tracking.Pricing;
import ad.tracking.ProgressKey;
import ad.tracking.StaticResource;
import ad.tracking.TrackingEvent;
import ad.tracking.TrackingKey;
import util.Ordinals;

public final class VASTParser {
    /**
     * Event bus shared by every parse. Each handler adds its logger here in startDocument and
     * parse removes it in its finally block, both while holding this object's lock. Warnings
     * raised in endElement and endDocument are dispatched through it.
     */
    public static EventBus listeners = new EventBus();

    /**
     * SAX callbacks for a single document. parse creates one instance per call, and startDocument
     * resets only state, skipDepth, wrapper, vastVersion and empty. Fields such as ad, isKarbon
     * and hasAdTitle keep their values for the life of the instance.
     */
    public static final class VASTHandler extends DefaultHandler {
        /**
         * Added to listeners by startDocument and removed by parse once parsing ends, whether it
         * returned or threw.
         */
        public DebugEventListener logger = new DebugEventListener();

        /**
         * The single ad being built. It is created when an Ad element opens or a VAST-level Error
         * closes; if it is still null at endDocument, an empty inventory ad is put in its place.
         */
        public Ad ad;
        /**
         * Characters collected since the most recent start of a non-skipped element. Each such
         * start replaces the buffer, so when a leaf closes it holds that leaf's text, plus the
         * text of any skipped descendants. It is null until the first element starts.
         */
        public StringBuilder text;
        /**
         * A ParseState code naming the element whose children are expected next, or the leaf whose
         * text is being collected. startElement moves it one level down and endElement one level
         * up.
         */
        public int state;
        /**
         * Nesting depth inside an unrecognised element. While it is positive, start and end events
         * change only this counter and elementStack, so state stays as it was when the skip began.
         */
        public int skipDepth;
        /**
         * Set when the AdSystem text matches one fixed system name case-insensitively. endDocument
         * may then turn the ad's impression URLs into error URLs.
         */
        public boolean isKarbon;
        /**
         * Set only when a VAST element opens while state is VAST; endDocument rejects any document
         * where it stays false.
         */
        public boolean vastRootFound;
        /**
         * Holds 1 unless the VAST version attribute is "2.0", "3.0" or starts with "4.". It
         * controls conditionalAd, the CompanionAds check, the UniversalAdId requirement and,
         * through readUrl, cache busting.
         */
        public int vastVersion;
        /**
         * Becomes true once a Wrapper element opens in place of InLine. It enables VASTAdTagURI
         * and turns several InLine-only elements into warnings.
         */
        public boolean wrapper;
        /**
         * Stays true only if no element at all starts, skipped ones included; endDocument then
         * reports an empty ticket.
         */
        public boolean empty;
        /**
         * Master switch for readUrl: when it is false, no URL is cache-busted, whatever the caller
         * asks for.
         */
        public boolean allowCacheBusting = true;
        /**
         * Together with hasAdTitle below, records whether AdSystem and AdTitle appeared.
         * endDocument issues a warning, not a rejection, when either is missing on a non-inventory
         * inline ad.
         */
        public boolean hasAdSystem;
        public boolean hasAdTitle;
        /**
         * Separates an AdVerifications block directly under InLine (this flag) from one inside an
         * Extension of type AdVerifications (the next flag). The flags decide where the
         * AD_VERIFICATIONS and VIEWABLE_IMPRESSION closes return to, and where Viewable URLs are
         * stored.
         */
        public boolean inAdVerifications = false;
        public boolean inExtensionAdVerifications = false;

        /**
         * Creative objects built from the Verification elements of the current AdVerifications
         * block. A new list replaces it when a block opens, and its contents are copied into
         * ad.errors when the block closes.
         */
        public ArrayList verifications;
        /**
         * Local names of all open elements, skipped ones included. endElement checks each close
         * against the top, and endDocument treats a non-empty stack as unclosed markup.
         */
        public LinkedList<String> elementStack;
        /**
         * Objects for the element currently being parsed: each is created in startElement and
         * finished in endElement. adSystem and category are set back to null once they are handed
         * to the ad.
         */
        public AdSystem adSystem;
        public MediaReference survey;
        public StaticResource category;
        /**
         * VideoAdOptions for the current Creative. It is created lazily by either Linear or
         * CreativeExtension so both can share it, added to creatives when Linear closes, and
         * cleared when Creative closes so the next Creative starts fresh.
         */
        public VideoAdOptions creative;
        public AdCreator universalAdId;
        public Creative verification;

        /**
         * Linear creatives of the ad. A new list replaces it when Creatives opens, and whichever
         * list is current becomes ad.companions when Ad closes.
         */
        public ArrayList creatives;
        /**
         * Raw attribute strings of the MediaFile being read, keyed by attribute name. An absent
         * attribute is stored as a null value and is checked only when the element closes with a
         * non-blank URI.
         */
        public HashMap mediaFileAttributes;
        /**
         * MediaFile objects parsed so far; each MediaFile close with a usable URI appends one.
         */
        public ArrayList mediaFiles;

        /**
         * Built from Pricing's model and currency attributes and its text; it becomes ad.layout
         * only if both attributes were present.
         */
        public Pricing pricing;
        /**
         * Holds the event attribute of the current Tracking element, or the element name of the
         * current Viewable, NotViewable or ViewUndetermined element. eventOffset holds a progress
         * event's offset attribute, which startElement demands whenever the event is progress.
         */
        public String eventName;
        public String eventOffset;

        /**
         * Only allowCacheBusting comes from the caller. The lists start empty, and the remaining
         * flags take their starting values from field defaults or from startDocument.
         */
        public VASTHandler(boolean allowCacheBusting) {
            super();
            elementStack = new LinkedList<>();
            this.allowCacheBusting = allowCacheBusting;
            verifications = new ArrayList();
            creatives = new ArrayList();
            mediaFiles = new ArrayList();
            wrapper = false;
        }

        /**
         * Handler callbacks may only throw SAXException, so rejections are wrapped in this
         * subclass carrying a PulseException; parse catches it and throws the inner error
         * unchanged.
         */
        public static class VASTException extends SAXException {

            public PulseException error;

            /**
             * code is a PulseError.ErrorCode value, and description is the message the caller
             * receives.
             */
            public VASTException(int code, String description) {
                error = new PulseException(code, description);
            }
        }

        /**
         * Returning an empty InputSource makes every external entity expand to nothing instead of
         * failing the parse.
         */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
            // External entities are never loaded.
            return new InputSource(new StringReader(""));
        }

        /**
         * Registers the logger before any callback can dispatch a warning, then resets the machine
         * to expect a VAST root. vastVersion starts at 1, so a missing or unrecognised version
         * attribute keeps it there.
         */
        @Override
        public final void startDocument() throws SAXException {
            if (logger != null) {
                synchronized (listeners) {
                    listeners.listeners.add(logger);
                }
            }
            state = ParseState.VAST;
            skipDepth = 0;
            wrapper = false;
            vastVersion = 1;
            empty = true;
        }

        /**
         * Downward half of the state machine. An element whose name is expected in the current
         * state sets state to that element's code and returns; any other element reaches the end
         * of the switch and starts a skip. Example: inside INLINE, an unknown Foo containing Bar
         * raises skipDepth to 1 and then 2, the two closes bring it back to 0, and state is still
         * INLINE, so all of Foo is ignored.
         */
        @Override
        public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Set before the skip check, so a document made only of skipped elements still counts
            // as non-empty.
            empty = false;
            // Pushed before the skip check as well, so endElement can match every close, skipped
            // or not.
            elementStack.push(localName);
            if (skipDepth > 0) {
                // We are in a subtree that should be skipped. Count how deep we're going.
                ++skipDepth;
                return;
            }

            // A fresh buffer for this element. Skipped elements get none, so their characters land
            // in the enclosing element's buffer.
            text = new StringBuilder();
            // State codes start at 1, ordinals at 0.
            switch (Ordinals.ordinal(state) + 1) {
                case ParseState.VAST:
                    if (localName.equals("VAST")) {
                        // Example: "4.2" gives 4, "3.0" gives 3 and "2.0" gives 2, while "3.1" or
                        // a missing attribute leaves the 1 set in startDocument.
                        String versionString = attributes.getValue("version");
                        if (versionString != null) {
                            if (versionString.startsWith("4.")) {
                                vastVersion = 4;
                            } else if (versionString.equals("3.0")) {
                                vastVersion = 3;
                            } else if (versionString.equals("2.0")) {
                                vastVersion = 2;
                            }
                        }
                        vastRootFound = true;
                        state = ParseState.AD;
                        return;
                    }
                    // A root element not named VAST is skipped as a whole and leaves vastRootFound
                    // false, so endDocument rejects the ticket.
                    break;
                case ParseState.AD:
                    if (localName.equals("Ad")) {
                        // ad is also set when a VAST-level Error closes, so an Ad that follows
                        // such an Error is rejected here too.
                        if (ad != null) {
                            throw new VASTException(PulseError.ErrorCode.invalidVast, "Only one ad per ticket is allowed.");
                        }
                        String creativeID = attributes.getValue("id");
                        Ad.AdPlacement adPlacement = Ad.AdPlacement.STANDARD_SPOT;
                        // An Ad without an id attribute gets an empty creative id and inventory
                        // placement, which exempts it from most of the checks in endDocument.
                        if (creativeID == null) {
                            creativeID = "";
                            adPlacement = Ad.AdPlacement.INVENTORY;
                        }
                        ad = new Ad();
                        ad.creativeId = creativeID;
                        ad.placement = adPlacement;
                        // conditionalAd is read only for version 4. Boolean.parseBoolean gives
                        // true only for "true" in any letter case, so every other value stores
                        // false.
                        if (vastVersion == 4 && attributes.getValue("conditionalAd") != null) {
                            ad.conditional = Boolean.parseBoolean(attributes.getValue("conditionalAd"));
                        }
                        if (attributes.getValue("sequence") != null) {
                            // The sequence is validated but not stored.
                            try {
                                Integer.parseInt(attributes.getValue("sequence"));
                            } catch (NumberFormatException cause) {
                                throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Ad has illegal sequence.");
                            }
                        }
                        state = ParseState.AD_WITH_AD_ID;
                        return;
                    } else if (localName.equals("Error")) {
                        state = ParseState.VAST_ERROR;
                        return;
                    }
                    break;
                case ParseState.AD_WITH_AD_ID:
                    // InLine and Wrapper share the INLINE state. The wrapper flag is the only
                    // difference, and it stays set for the rest of the document.
                    if (localName.equals("InLine")) {
                        state = ParseState.INLINE;
                        return;
                    } else if (localName.equals("Wrapper")) {
                        state = ParseState.INLINE;
                        wrapper = true;
                        return;
                    }
                    break;
                case ParseState.INLINE:
                    if (localName.equals("AdTitle")) {
                        hasAdTitle = true;
                        state = ParseState.AD_TITLE;
                        return;
                    } else if (localName.equals("AdSystem")) {
                        // The version attribute is captured here because attributes are available
                        // only at the start; the name text is read on close.
                        hasAdSystem = true;
                        adSystem = new AdSystem();
                        adSystem.setVersion(attributes.getValue("version"));
                        state = ParseState.AD_SYSTEM;
                        return;
                    } else if (localName.equals("Error")) {
                        state = ParseState.AD_ERROR;
                        return;
                    } else if (localName.equals("Impression")) {
                        state = ParseState.AD_IMPRESSION;
                        return;
                    } else if (localName.equals("Survey")) {
                        survey = new MediaReference();
                        survey.setType(attributes.getValue("type"));
                        state = ParseState.SURVEY;
                        return;
                    } else if (wrapper && localName.equals("VASTAdTagURI")) {
                        state = ParseState.VAST_AD_TAG_URI;
                        return;
                    } else if (localName.equals("Category")) {
                        category = new StaticResource();
                        // A malformed authority leaves the category URL unset instead of failing.
                        // The close handler then warns if the category has text.
                        try {
                            category.setUrl(new URL(attributes.getValue("authority")));
                        } catch (MalformedURLException ignored) {
                        }
                        state = ParseState.CATEGORY;
                        return;
                    } else if (localName.equals("Description")) {
                        state = ParseState.DESCRIPTION;
                        return;
                    } else if (localName.equals("Advertiser")) {
                        state = ParseState.ADVERTISER;
                        return;
                    } else if (localName.equals("Pricing")) {
                        pricing = new Pricing();
                        pricing.setModel(attributes.getValue("model"));
                        pricing.setCurrency(attributes.getValue("currency"));
                        state = ParseState.PRICING;
                        return;
                    } else if (localName.equals("AdVerifications")) {
                        // Each block starts its own list, which is copied into ad.errors when the
                        // block closes.
                        inAdVerifications = true;
                        verifications = new ArrayList();
                        state = ParseState.AD_VERIFICATIONS;
                        return;
                    } else if (localName.equals("ViewableImpression")) {
                        state = ParseState.VIEWABLE_IMPRESSION;
                        return;
                    } else if (localName.equals("Creatives")) {
                        // A new list for each Creatives element; ad.companions receives whichever
                        // list is current when Ad closes.
                        creatives = new ArrayList();
                        state = ParseState.CREATIVES;
                        return;
                    } else if (localName.equals("Extensions")) {
                        state = ParseState.EXTENSIONS;
                        return;
                    }
                    break;

                case ParseState.CREATIVES:
                    if (localName.equals("Creative")) {
                        attributes.getValue("id");
                        // Unlike the Ad sequence, a non-numeric Creative sequence is tolerated,
                        // and the value is not kept either way.
                        String sequence = attributes.getValue("sequence");
                        if (sequence != null) {
                            try {
                                Integer.parseInt(sequence);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        state = ParseState.CREATIVE;
                        return;
                    }
                    break;
                case ParseState.CREATIVE:
                    if (localName.equals("Linear")) {
                        // Reuses a creative already created by an earlier CreativeExtension in the
                        // same Creative.
                        if (creative == null) {
                            creative = new VideoAdOptions();
                        }

                        state = ParseState.LINEAR;
                        return;
                    } else if (localName.equals("CompanionAds")) {
                        // Companion ads are never parsed, because this element always starts a
                        // skip. For versions 3 and 4, a required value of all or any first rejects
                        // the ticket.
                        if (vastVersion == 3 || vastVersion == 4) {
                            String webPlatform = attributes.getValue("required");
                            if (webPlatform != null && (webPlatform.equals("all") || webPlatform.equals("any"))) {
                                throw new VASTException(PulseError.ErrorCode.invalidVast, "Third party companion banners not supported, but ticket requires them to be displayed.");
                            }
                            ++skipDepth;
                        } else {
                            ++skipDepth;
                        }
                        // Returns here because skipDepth was already raised. Breaking out would
                        // let the end of the switch raise it a second time, and the element's
                        // close would then leave the skip active.
                        return;
                    } else if (localName.equals("UniversalAdId")) {
                        // Inside a Wrapper, UniversalAdId rejects the ticket outright instead of
                        // producing a warning.
                        if (wrapper) {
                            throw new VASTException(PulseError.ErrorCode.invalidVast, "Creative inside Wrapper tag should not include UniversalAdId tag.");
                        }
                        // The idRegistry attribute is stored through setType and the element text
                        // through setCreator on close. The object is attached to the creative when
                        // Creative closes.
                        universalAdId = new AdCreator();
                        universalAdId.setType(attributes.getValue("idRegistry"));
                        state = ParseState.UNIVERSAL_AD_ID;
                        return;
                    } else if (localName.equals("CreativeExtensions")) {
                        state = ParseState.CREATIVE_EXTENSIONS;
                        return;
                    }
                    break;

                case ParseState.CREATIVE_EXTENSIONS:
                    if (localName.equals("CreativeExtension")) {
                        state = ParseState.CREATIVE_EXTENSION;
                        return;
                    }
                    // Falls through to the children of Linear.

                case ParseState.LINEAR:
                    // Each of these four children sets state back to LINEAR when it closes,
                    // whichever state it was opened from.
                    if (localName.equals("Duration")) {
                        state = ParseState.DURATION;
                        return;
                    } else if (localName.equals("TrackingEvents")) {
                        state = ParseState.TRACKING_EVENTS;
                        return;
                    } else if (localName.equals("VideoClicks")) {
                        state = ParseState.VIDEO_CLICKS;
                        return;
                    } else if (localName.equals("MediaFiles")) {
                        state = ParseState.MEDIA_FILES;
                        return;
                    }
                    break;

                case ParseState.MEDIA_FILES:
                    if (localName.equals("MediaFile")) {
                        // Attributes can be read only during startElement, so they are copied into
                        // a map here and checked when MediaFile closes, once its URI text is
                        // known.
                        mediaFileAttributes = new HashMap();
                        mediaFileAttributes.put("width", attributes.getValue("width"));
                        mediaFileAttributes.put("height", attributes.getValue("height"));
                        mediaFileAttributes.put("bitrate", attributes.getValue("bitrate"));
                        mediaFileAttributes.put("codec", attributes.getValue("codec"));
                        mediaFileAttributes.put("type", attributes.getValue("type"));
                        mediaFileAttributes.put("delivery", attributes.getValue("delivery"));
                        mediaFileAttributes.put("apiFramework", attributes.getValue("apiFramework"));
                        state = ParseState.MEDIA_FILE;
                        return;
                    }
                    break;

                case ParseState.VIDEO_CLICKS:
                    if (localName.equals("ClickThrough")) {
                        state = ParseState.CLICK_THROUGH;
                        return;
                    } else if (localName.equals("ClickTracking")) {
                        state = ParseState.CLICK_TRACKING;
                        return;
                    }
                    break;

                case ParseState.TRACKING_EVENTS:
                    if (localName.equals("Tracking")) {
                        // A Tracking element without an event attribute leaves eventName null, and
                        // its URL is ignored on close.
                        eventName = attributes.getValue("event");
                        // A progress event, matched in any letter case, must carry an offset or
                        // the ticket is rejected at once.
                        if (eventName != null && eventName.compareToIgnoreCase("progress") == 0) {
                            eventOffset = attributes.getValue("offset");
                            if (eventOffset == null) {
                                throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Progress event has no offset.");
                            }
                        }
                        state = ParseState.TRACKING;
                        return;
                    }
                    break;

                case ParseState.EXTENSIONS:
                    if (localName.equals("Extension")) {
                        // Only Extension elements whose type is AdVerifications are entered; other
                        // extensions are skipped along with all their children.
                        if ("AdVerifications".equals(attributes.getValue("type"))) {
                            state = ParseState.VENDOR_EXTENSION;
                            return;
                        }
                    }
                    break;

                case ParseState.VENDOR_EXTENSION:
                    // Uses the same AD_VERIFICATIONS state as the InLine form. The second flag
                    // tells the close handler to return to VENDOR_EXTENSION instead of INLINE.
                    if (localName.equals("AdVerifications")) {
                        inExtensionAdVerifications = true;
                        verifications = new ArrayList();
                        state = ParseState.AD_VERIFICATIONS;
                        return;
                    }
                    break;

                case ParseState.VIEWABLE_IMPRESSION:
                    if (localName.equals("Viewable")) {
                        // eventName is set to the element's own name, so the close handler can map
                        // it through ResponseParser.toEventType just as it does for a Tracking
                        // event.
                        eventName = "Viewable";
                        state = ParseState.VIEWABLE;
                        return;
                    } else if (localName.equals("NotViewable")) {
                        eventName = "NotViewable";
                        state = ParseState.NOT_VIEWABLE;
                        return;
                    } else if (localName.equals("ViewUndetermined")) {
                        eventName = "ViewUndetermined";
                        state = ParseState.VIEW_UNDETERMINED;
                        return;
                    }
                    break;

                case ParseState.AD_VERIFICATIONS:
                    if (localName.equals("Verification")) {
                        // The vendor attribute is stored through setSkipOffset. The object is
                        // added to verifications only when Verification closes.
                        verification = new Creative();
                        if (attributes.getValue("vendor") != null) {
                            verification.setSkipOffset(attributes.getValue("vendor"));
                        }

                        state = ParseState.VERIFICATION;
                        return;
                    }
                    break;
                case ParseState.VERIFICATION:
                    // A ViewableImpression inside a Verification reuses the InLine states; the
                    // AdVerifications flags decide where its URLs go.
                    if (localName.equals("ViewableImpression")) {
                        state = ParseState.VIEWABLE_IMPRESSION;
                        return;
                    } else if (localName.equals("FlashResource")) {
                        if (attributes.getValue("apiFramework") != null) {
                            verification.setApiFramework(attributes.getValue("apiFramework"));
                        }
                        state = ParseState.FLASH_RESOURCE;
                        return;
                    } else if (localName.equals("JavaScriptResource")) {
                        if (attributes.getValue("apiFramework") != null) {
                            // apiFramework is stored through setAdParameters and browserOptional
                            // through setInteractive; parseBoolean turns any value other than true
                            // into false.
                            verification.setAdParameters(attributes.getValue("apiFramework"));
                        }
                        if (attributes.getValue("browserOptional") != null) {
                            verification.setInteractive(Boolean.parseBoolean(attributes.getValue("browserOptional")));
                        }
                        state = ParseState.JS_RESOURCE;
                        return;
                    } else if (localName.equals("TrackingEvents")) {
                        state = ParseState.VERIFICATION_TRACKING_EVENTS;
                        return;

                    } else if (localName.equals("VerificationParameters")) {
                        state = ParseState.VERIFICATION_PARAMETERS;
                        return;

                    }
                    break;

                case ParseState.VERIFICATION_TRACKING_EVENTS:
                    // Only Tracking elements for the verificationNotExecuted event are read here;
                    // every other Tracking element is skipped.
                    if (localName.equals("Tracking") && "verificationNotExecuted".equals(attributes.getValue("event"))) {
                        state = ParseState.VERIFICATION_NOT_EXECUTED;
                        return;
                    }
                    break;

                default:
                    break;
            }
            // Not expected.
            ++skipDepth;
        }

        /**
         * SAX may split one text node across several calls, so each call appends to the current
         * buffer instead of replacing it.
         */
        @Override
        public final void characters(char[] characters, int start, int length) throws SAXException {
            for (int i = 0; i < length; ++i) {
                text.append(characters[start + i]);
            }
        }

        /**
         * Turns the current text buffer into a URL. Null or whitespace-only text returns null
         * instead of an error. message becomes the VASTException description when the trimmed text
         * is not a valid URL.
         */
        public final URL readUrl(String message, boolean doCacheBusting) throws VASTException {
            if (text == null) {
                return null;
            }
            String uriString = text.toString().trim();
            if (uriString.length() == 0) {
                return null;
            }
            // The caller's request counts only when the handler allows cache busting.
            doCacheBusting = allowCacheBusting ? doCacheBusting : false;
            // Busting happens only when Ordinals.ordinal(vastVersion) is below 2 and the URL has
            // no CACHEBUSTING macro, plain or percent-encoded. Example: a URL with no query gains
            // ?rnd=%5BCACHEBUSTING%5D, one that already has a ? gains &rnd=%5BCACHEBUSTING%5D, and
            // one already holding [CACHEBUSTING] is left unchanged.
            if (doCacheBusting && Ordinals.ordinal(vastVersion) < 2 && !Pattern.compile("(\\[CACHEBUSTING\\])|(%5BCACHEBUSTING%5D)").matcher(uriString).find()) {
                uriString = String.format("%s%s%s", uriString, uriString.contains("?") ? "&" : "?", "rnd=" + "%5BCACHEBUSTING%5D");
            }
            URL result;
            try {
                // The URL constructor rejects text with no protocol or an unknown one, and that
                // rejection becomes a VASTException.
                result = new URL(uriString);
            } catch (MalformedURLException cause) {
                throw new VASTException(PulseError.ErrorCode.invalidVast, message);
            }
            return result;
        }

        /**
         * Final validation in a fixed order: unclosed elements, no elements at all, no VAST root,
         * more than one linear creative, then the checks for each kind of ad. A surviving ad stays
         * in ad. When no Ad element was parsed, an empty inventory ad is created instead.
         */
        @Override
        public final void endDocument() throws SAXException {
            // The topmost unclosed name goes into the message.
            if (!elementStack.isEmpty()) {
                final String lastElement = elementStack.pop();
                throw new VASTException(PulseError.ErrorCode.malformedXml, "Received malformed xml ticket. The " +
                        lastElement + " element was not closed");
            }
            if (empty) {
                throw new VASTException(PulseError.ErrorCode.emptyResponse, "Empty ticket.");
            }
            if (!vastRootFound) {
                throw new VASTException(PulseError.ErrorCode.emptyResponse, "VAST root missing.");
            }
            if (ad != null) {
                // companions is the creatives list filled at each Linear close, so two Linear
                // elements anywhere in the ad reject it.
                if ((ad.companions != null) && (ad.companions.size() > 1)) {
                    throw new VASTException(PulseError.ErrorCode.invalidVast, "Invalid VAST. Ads with multiple linear creatives are not supported.");
                }
                // When AdSystem matched isKarbon and the ad has neither a VASTAdTagURI nor error
                // URLs, the ad becomes an inventory ad. Each impression URL is added again as an
                // error URL, and the impression event is removed.
                if (isKarbon && ad.landingUrl == null && ad.sharedState.getUrls(TrackingEvent.ERROR) == null) {
                    ad.creativeId = null;
                    ad.placement = Ad.AdPlacement.INVENTORY;
                    for (URL url : ad.sharedState.getUrls(TrackingEvent.AD_IMPRESSION).urls) {
                        ad.sharedState.addEventUrl(TrackingEvent.ERROR, url, false);
                    }
                    ad.sharedState.events.remove(new TrackingKey(TrackingEvent.AD_IMPRESSION));
                } else {
                    // A wrapper must carry a VASTAdTagURI. A wrapper that has one skips every
                    // check below, and so does an inventory inline ad.
                    if (!wrapper || ad.landingUrl != null) {
                        // Only non-inventory inline ads get the full checks. A missing AdTitle or
                        // AdSystem only triggers a warning, while each later failure rejects the
                        // ticket, and the first one found wins.
                        if (ad.placement != Ad.AdPlacement.INVENTORY && !wrapper) {
                            if (!hasAdTitle) {
                                if (listeners != null) {
                                    PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                            "Ad has no AdTitle tag");
                                    listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                                }
                            }
                            if (!hasAdSystem) {
                                if (listeners != null) {
                                    PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                            "Ad has no AdSystem tag.");
                                    listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                                }
                            }
                            if (Collections.unmodifiableList(ad.companions).isEmpty()) {
                                throw new VASTException(PulseError.ErrorCode.invalidVast, "Ad has no linear creatives.");
                            }
                            if (ad.sharedState.getUrls(TrackingEvent.AD_IMPRESSION) == null) {
                                throw new VASTException(PulseError.ErrorCode.invalidVast, "Ad has no impression tracking.");
                            }
                            for (Object item : Collections.unmodifiableList(ad.companions)) {
                                VideoAdOptions creative = (VideoAdOptions) item;
                                // skipOffset is where the Duration close stores the parsed
                                // duration, so this is the duration check.
                                if (creative.skipOffset == 0.0F) {
                                    throw new VASTException(PulseError.ErrorCode.invalidVast, "Creative has no duration.");
                                }
                                // mediaFiles is the single list shared by every Linear, so this
                                // check sees the media files of all Linear elements.
                                if (Collections.unmodifiableList(creative.mediaFiles).isEmpty()) {
                                    throw new VASTException(PulseError.ErrorCode.invalidVast, "Creative has no media files.");
                                }
                                // Inline version 4 ads need a UniversalAdId on every creative.
                                // creator is attached when Creative closes.
                                if (vastVersion == 4 && !wrapper && creative.creator == null) {
                                    throw new VASTException(PulseError.ErrorCode.invalidVast, "Creative has no UniversalAdId tag.");
                                }
                            }
                        }
                    } else {
                        throw new VASTException(PulseError.ErrorCode.invalidVast, "Wrapper with no third party URL is invalid.");
                    }
                }
            } else {
                // No Ad element was parsed, so a placeholder inventory ad is returned instead of
                // null.
                ad = new Ad();
                ad.placement = Ad.AdPlacement.INVENTORY;
            }
        }

        /**
         * Upward half of the state machine. It checks the close against the stack, ends one skip
         * level if a skip is active, and otherwise consumes the text for the state being closed
         * and sets state to the parent element's state.
         */
        @Override
        public final void endElement(String uri, String localName, String qName) throws SAXException {
            String peekedElement = elementStack.pop();
            // Checked before the skip test, so a mismatched close is reported even inside a
            // skipped subtree.
            if (!Objects.equals(localName, peekedElement)) {
                throw new VASTException(PulseError.ErrorCode.malformedXml, "Received malformed xml ticket. The " + localName + " element is getting closed instead of " + peekedElement);
            }
            // Closing the element that started a skip brings skipDepth back to 0 here without
            // touching state, so state is still that of its parent.
            if (skipDepth > 0) {
                --skipDepth;
                return;
            }

            // Both booleans are passed to readUrl as doCacheBusting: WILL_CACHE_BUST asks for
            // cache busting, and NON_MANDATORY asks for none.
            final String error = "Ad Error tag has malformed URL.";
            final boolean WILL_CACHE_BUST = true;
            final boolean NON_MANDATORY = false;
            // State codes start at 1, ordinals at 0.
            switch (Ordinals.ordinal(state) + 1) {
                // State AD means the children of VAST were expected, so this close is the VAST
                // element itself ending.
                case ParseState.AD:
                    state = ParseState.VAST;
                    break;

                case ParseState.VAST_ERROR:
                    // Replaces any ad built so far with a new inventory ad that carries only this
                    // error URL, without cache busting.
                    ad = new Ad();
                    ad.placement = Ad.AdPlacement.INVENTORY;
                    ad.sharedState.addEventUrl(TrackingEvent.ERROR, readUrl("VAST Error tag has invalid URL.", NON_MANDATORY), false);
                    state = ParseState.AD;
                    break;

                case ParseState.AD_WITH_AD_ID:
                    // Assigns the handler's list itself, so Linear creatives added earlier under
                    // this Ad become the ad's companions.
                    ad.companions = this.creatives;
                    state = ParseState.AD;
                    break;

                case ParseState.INLINE:
                    state = ParseState.AD_WITH_AD_ID;
                    break;

                case ParseState.AD_SYSTEM:
                    // Compares the raw, untrimmed text, so surrounding whitespace prevents the
                    // match.
                    if (this.text.toString().compareToIgnoreCase("videoplaza karbon") == 0) {
                        isKarbon = true;
                    }
                    if (text != null && text.length() != 0) {
                        adSystem.setName(text.toString());
                    }
                    // Assigned even when the text was empty, so the version attribute is kept even
                    // without a name.
                    ad.timing = adSystem;
                    adSystem = null;
                    state = ParseState.INLINE;
                    break;

                case ParseState.AD_TITLE:
                    // In an inline ad the title text becomes ad.adId untrimmed; in a wrapper it
                    // only triggers a warning.
                    if (!wrapper && text != null) {
                        ad.adId = text.toString();
                    } else if (wrapper) {
                        if (listeners != null) {
                            PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                    "Title on wrapper is not allowed.");
                            listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                        }
                    }
                    state = ParseState.INLINE;
                    break;

                case ParseState.CATEGORY:
                    // For inline ads the text becomes the category type. A type with a valid
                    // authority URL is added to ad.overlays, a type without one triggers a
                    // warning, and an empty category is dropped.
                    if (!wrapper) {
                        if (text != null && text.length() != 0) {
                            category.setType(text.toString());
                        }
                        if (category.getType() != null && category.getUrl() == null) {
                            if (listeners != null) {
                                PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                        "Ad has category tag but the authority is either missing or invalid.");
                                listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                            }
                        } else if (!wrapper && category.getType() != null) {
                            ad.overlays.add(category);
                        }
                    } else if (listeners != null) {
                        PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                "Category on wrapper is not allowed.");
                        listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                    }
                    category = null;
                    state = ParseState.INLINE;
                    break;

                case ParseState.DESCRIPTION:
                    // Description and Advertiser text are both stored untrimmed for inline ads and
                    // only trigger a warning in a wrapper.
                    if (!wrapper && text != null) {
                        ad.description = text.toString();
                    } else if (wrapper && listeners != null) {
                        PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                "Description on wrapper is not allowed.");
                        listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                    }
                    state = ParseState.INLINE;
                    break;

                case ParseState.ADVERTISER:
                    if (!wrapper) {
                        ad.advertiser = text.toString();
                    } else if (wrapper && listeners != null) {
                        PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                "Advertiser on wrapper is not allowed.");
                        listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                    }
                    state = ParseState.INLINE;
                    break;

                case ParseState.PRICING:
                    if (text != null && text.length() != 0) {
                        // Float.parseFloat ignores surrounding whitespace; non-numeric text
                        // rejects the ticket.
                        try {
                            pricing.setAmount(Float.parseFloat(text.toString()));
                        } catch (NumberFormatException cause) {
                            throw new VASTException(PulseError.ErrorCode.invalidVast, "Ad has invalid Pricing value.");
                        }
                    }
                    // A missing model or currency clears ad.layout and triggers one warning per
                    // missing attribute, even when the amount parsed. Only when both are present
                    // is the pricing stored.
                    if (pricing.getModel() == null || pricing.getCurrency() == null) {
                        ad.layout = null;
                        if (listeners != null) {
                            if (pricing.getModel() == null) {
                                PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                        "Ad has invalid model value for Pricing.");
                                listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                            }
                            if (pricing.getCurrency() == null) {
                                PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                        "Ad has invalid currency value for Pricing.");
                                listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                            }
                        }
                    } else {
                        ad.layout = pricing;
                    }
                    state = ParseState.INLINE;
                    break;

                case ParseState.VIEWABLE_IMPRESSION:
                    // ViewableImpression can be opened from INLINE or from VERIFICATION, and
                    // the AdVerifications flags decide which state it returns to on close.
                    if (inAdVerifications || inExtensionAdVerifications) {
                        state = ParseState.VERIFICATION;
                        break;
                    }
                    state = ParseState.INLINE;
                    break;

                case ParseState.VIEWABLE:
                    // Outside AdVerifications the URL goes to the ad's shared tracking. Inside, it
                    // goes to the verification's own tracking, unless the ad is a wrapper, in
                    // which case it is dropped.
                    if (!inAdVerifications && !inExtensionAdVerifications) {
                        TrackingEvent trackingEvent = ResponseParser.toEventType(eventName);
                        ad.sharedState.addEventUrl(trackingEvent, readUrl("Viewable tag has malformed URL.", WILL_CACHE_BUST), false);
                    } else if (!wrapper) {
                        TrackingEvent trackingEvent = ResponseParser.toEventType(eventName);
                        verification.getTrackingEvents().addEventUrl(trackingEvent, readUrl("Viewable tag under AdVerification has malformed URL.", WILL_CACHE_BUST), false);
                    }
                    state = ParseState.VIEWABLE_IMPRESSION;
                    break;

                case ParseState.NOT_VIEWABLE:
                    if (!inAdVerifications && !inExtensionAdVerifications) {
                        TrackingEvent trackingEvent = ResponseParser.toEventType(eventName);
                        ad.sharedState
                                .addEventUrl(trackingEvent, readUrl("NotViewable tag has malformed URL.", WILL_CACHE_BUST), false);
                    }
                    if ((inAdVerifications || inExtensionAdVerifications) && !wrapper) {
                        TrackingEvent trackingEvent = ResponseParser.toEventType(eventName);
                        verification.getTrackingEvents().addEventUrl(trackingEvent, readUrl("NotViewable tag under AdVerification has malformed URL.", WILL_CACHE_BUST), false);
                    }
                    state = ParseState.VIEWABLE_IMPRESSION;
                    break;

                case ParseState.VIEW_UNDETERMINED:
                    if (!inAdVerifications && !inExtensionAdVerifications) {
                        TrackingEvent trackingEvent = ResponseParser.toEventType(eventName);
                        ad.sharedState
                                .addEventUrl(trackingEvent, readUrl("viewableUndetermined tag has malformed URL.", WILL_CACHE_BUST), false);
                    } else if (!wrapper) {
                        TrackingEvent trackingEvent = ResponseParser.toEventType(eventName);
                        verification.getTrackingEvents().addEventUrl(trackingEvent, readUrl("viewableUndetermined tag under AdVerification has malformed URL.", WILL_CACHE_BUST), false);
                    }
                    state = ParseState.VIEWABLE_IMPRESSION;
                    break;

                case ParseState.AD_VERIFICATIONS:
                    // Verifications from either kind of block end up in ad.errors; the flag that
                    // is set decides which state to return to.
                    if (inAdVerifications) {
                        inAdVerifications = false;
                        ad.errors.addAll(verifications);
                        state = ParseState.INLINE;
                        break;
                    }
                    if (inExtensionAdVerifications) {
                        inExtensionAdVerifications = false;
                        ad.errors.addAll(verifications);
                        state = ParseState.VENDOR_EXTENSION;
                    }
                    break;

                case ParseState.VERIFICATION:
                    // Added on close, so all of the Verification's children have already been read
                    // into it.
                    verifications.add(verification);
                    state = ParseState.AD_VERIFICATIONS;
                    break;

                case ParseState.FLASH_RESOURCE:
                    // The FlashResource URL is stored through setMediaUrl and the
                    // JavaScriptResource URL below through setClickThroughUrl; neither is
                    // cache-busted.
                    verification.setMediaUrl(readUrl("AdVerification flashResources tag has malformed URL.", NON_MANDATORY));
                    state = ParseState.VERIFICATION;
                    break;

                case ParseState.JS_RESOURCE:
                    verification.setClickThroughUrl(readUrl("AdVerification javaScriptResources tag has malformed URL.", NON_MANDATORY));
                    state = ParseState.VERIFICATION;
                    break;

                case ParseState.UNIVERSAL_AD_ID:
                    if (!wrapper) {
                        // The text is stored untrimmed through setCreator.
                        if (text != null) {
                            universalAdId.setCreator(text.toString());
                        }
                    }
                    state = ParseState.CREATIVE;
                    break;

                case ParseState.CREATIVE_EXTENSIONS:
                    state = ParseState.CREATIVE;
                    break;

                case ParseState.CREATIVE_EXTENSION:
                    // Creating the creative here lets a later Linear in the same Creative reuse
                    // it.
                    if (!wrapper) {
                        if (creative == null) {
                            creative = new VideoAdOptions();
                        }
                    }
                    state = ParseState.CREATIVE_EXTENSIONS;
                    break;

                case ParseState.VAST_AD_TAG_URI:
                    if (wrapper) {
                        // Stored as ad.landingUrl without cache busting; endDocument requires it
                        // for wrappers.
                        ad.landingUrl = readUrl("VAST Error tag has invalid URL.", NON_MANDATORY);
                    }
                    state = ParseState.INLINE;
                    break;

                case ParseState.AD_ERROR:
                    // Each Error or Impression element adds one URL to the ad's shared tracking,
                    // cache-busted when allowed.
                    ad.sharedState.addEventUrl(TrackingEvent.ERROR, readUrl(error, WILL_CACHE_BUST), false);
                    state = ParseState.INLINE;
                    break;

                case ParseState.AD_IMPRESSION:
                    ad.sharedState.addEventUrl(TrackingEvent.AD_IMPRESSION, readUrl("Ad Impression tag has malformed URL.", WILL_CACHE_BUST), false);
                    state = ParseState.INLINE;
                    break;

                case ParseState.SURVEY:
                    if (!wrapper) {
                        // A survey is kept only for inline ads, and its URL is not cache-busted.
                        survey.setUrl(readUrl("Survey tag has malformed URL.", false));
                        ad.pixels.add(survey);
                        survey = null;
                    }
                    state = ParseState.INLINE;
                    break;

                case ParseState.EXTENSIONS:
                    state = ParseState.INLINE;
                    break;

                case ParseState.VENDOR_EXTENSION:
                    state = ParseState.EXTENSIONS;
                    break;

                case ParseState.VERIFICATION_PARAMETERS:
                    // Trimmed before storing through setTitle. Example: "  abc  " gives "abc"; an
                    // empty buffer gives null, while whitespace-only text gives an empty string.
                    verification.setTitle(text != null && text.length() != 0 ? text.toString().trim() : null);
                    state = ParseState.VERIFICATION;
                    break;

                case ParseState.VERIFICATION_TRACKING_EVENTS:
                    state = ParseState.VERIFICATION;
                    break;

                case ParseState.VERIFICATION_NOT_EXECUTED:
                    // Each verificationNotExecuted URL is cache-busted and added to the
                    // verification's tracking. State returns to VERIFICATION_TRACKING_EVENTS so
                    // further Tracking elements can follow.
                    verification.trackingEvents.addEventUrl(TrackingEvent.VERIFICATION_NOT_EXECUTED, readUrl("verificationNotExecuted tag has malformed URL.", WILL_CACHE_BUST), false);
                    state = ParseState.VERIFICATION_TRACKING_EVENTS;
                    break;

                case ParseState.CREATIVES:
                    state = ParseState.INLINE;
                    break;

                case ParseState.CREATIVE:
                    // Attaches the UniversalAdId to this Creative's creative only for inline ads.
                    if (universalAdId != null && !wrapper) {
                        if (creative != null) {
                            creative.creator = universalAdId;
                        }
                    }
                    // Cleared so the next Creative's Linear or CreativeExtension builds a new
                    // object instead of adding to this one.
                    creative = null;
                    state = ParseState.CREATIVES;
                    break;

                case ParseState.LINEAR:
                    // The creative goes into the handler's creatives list, which becomes
                    // ad.companions when the Ad closes. Every Linear gets the same mediaFiles list,
                    // which is never reset, so media files from all Linear elements accumulate in
                    // one list.
                    creatives.add(creative);
                    creative.mediaFiles = mediaFiles;
                    state = ParseState.CREATIVE;
                    break;

                case ParseState.DURATION:
                    // Duration in a wrapper triggers a warning but is still parsed.
                    if (wrapper && listeners != null) {
                        PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                "Duration on wrapper is not allowed.");
                        listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                    }
                    if (text != null && text.length() != 0) {
                        // The ResponseParser.parseTimeOffset result is stored in skipOffset, which
                        // endDocument treats as the creative's duration.
                        creative.skipOffset = ResponseParser.parseTimeOffset(text.toString());
                    }
                    state = ParseState.LINEAR;
                    break;

                case ParseState.TRACKING_EVENTS:
                    state = ParseState.LINEAR;
                    break;

                case ParseState.TRACKING:
                    // Each Tracking URL is stored on the creative in one of three forms: a
                    // CustomEventKey holding the trimmed name when toEventType gives CUSTOM, a
                    // ProgressKey for progress, or the plain event otherwise.
                    if (eventName != null) {
                        TrackingEvent event = ResponseParser.toEventType(eventName);
                        if (event == TrackingEvent.CUSTOM) {
                            creative.trackingEvents.addKeyUrl(new CustomEventKey(eventName.trim()), readUrl("Tracking event has malformed URL.", WILL_CACHE_BUST), false);
                        } else if (event == TrackingEvent.CREATIVE_PROGRESS) {
                            float offset;
                            // 1 marks a percentage offset, 2 a time offset.
                            int unit = 2;
                            // Example: "25%" becomes offset 25.0 with unit 1, while a value
                            // without % goes through parseTimeOffset and keeps unit 2. Text such
                            // as "abc%" rejects the ticket.
                            if (eventOffset.endsWith("%")) {
                                try {
                                    offset = Float.parseFloat(eventOffset.replace("%", ""));
                                    unit = 1;
                                } catch (NumberFormatException cause) {
                                    throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Progess event offset invalid.");
                                }
                            } else {
                                offset = ResponseParser.parseTimeOffset(eventOffset);
                            }
                            creative.trackingEvents.addKeyUrl(new ProgressKey(offset, unit), readUrl("Progress tracking event has malformed URL.", WILL_CACHE_BUST), false);
                        } else {
                            creative.trackingEvents.addEventUrl(event, readUrl("Tracking event has malformed URL.", WILL_CACHE_BUST), false);
                        }
                    }
                    state = ParseState.TRACKING_EVENTS;
                    break;

                case ParseState.VIDEO_CLICKS:
                    state = ParseState.LINEAR;
                    break;

                case ParseState.CLICK_THROUGH:
                    // The clickthrough URL is not cache-busted, while each ClickTracking URL below
                    // is.
                    creative.clickThroughUrl = readUrl("Creative has malformed clickthrough URL.", NON_MANDATORY);
                    state = ParseState.VIDEO_CLICKS;
                    break;

                case ParseState.CLICK_TRACKING:
                    // Click tracking URLs are filed under CREATIVE_CLICK_THROUGH in the creative's
                    // tracking.
                    creative.trackingEvents.addEventUrl(TrackingEvent.CREATIVE_CLICK_THROUGH, readUrl("Creative clickthrough tracking has malformed URL.", WILL_CACHE_BUST), false);
                    state = ParseState.VIDEO_CLICKS;
                    break;

                case ParseState.MEDIA_FILES:
                    // MediaFiles in a wrapper only triggers a warning. Its MediaFile children are
                    // still opened, and their close returns early without adding anything.
                    if (wrapper) {
                        if (listeners != null) {
                            PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                    "MediaFiles on wrapper is not allowed.");
                            listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                        }
                    }
                    state = ParseState.LINEAR;
                    break;

                case ParseState.MEDIA_FILE: {
                    if (wrapper) {
                        if (listeners != null) {
                            PulseError newError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.invalidVast,
                                    "MediaFiles on wrapper is not allowed.");
                            listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.WARNING, newError));
                        }
                        state = ParseState.MEDIA_FILES;
                        return;
                    }

                    // Whitespace-only text gives an empty URI, which the check below discards, so
                    // that element adds nothing.
                    URI mediaUri = null;
                    if (text != null && text.length() != 0) {
                        String uriString = text.toString().trim();
                        try {
                            mediaUri = new URI(uriString);
                        } catch (URISyntaxException cause) {
                            throw new VASTException(PulseError.ErrorCode.invalidVast, "Media file has malformed URI.");
                        }
                    }
                    // Media files without a URL are ignored.
                    if (mediaUri != null && !mediaUri.toString().trim().equals("")) {
                        // The required attributes are checked in order: width, height, type,
                        // delivery. bitrate is optional and defaults to 0, and codec and
                        // apiFramework are optional. Numbers must be plain integers, so "640.0"
                        // rejects the ticket.
                        String widthString = (String) mediaFileAttributes.get("width");
                        int width;
                        if (widthString == null) {
                            throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Media file is missing width.");
                        }
                        try {
                            width = Integer.parseInt(widthString);
                        } catch (NumberFormatException cause) {
                            throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Media file has illegal width.");
                        }

                        String heightString = (String) mediaFileAttributes.get("height");
                        int height;
                        if (heightString == null) {
                            throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Media file is missing height.");
                        }

                        try {
                            height = Integer.parseInt(heightString);
                        } catch (NumberFormatException cause) {
                            throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Media file has illegal height.");
                        }

                        String bitrateString = (String) mediaFileAttributes.get("bitrate");
                        int bitrate = 0;
                        if (bitrateString != null) {
                            try {
                                bitrate = Integer.parseInt(bitrateString);
                            } catch (NumberFormatException cause) {
                                throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Media file has illegal bitrate.");
                            }
                        } else {
                            bitrate = 0;
                        }

                        String type = (String) mediaFileAttributes.get("type");
                        if (type == null) {
                            throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Media file is missing MIME-type.");
                        }

                        String codec = (String) mediaFileAttributes.get("codec");

                        MediaFile.DeliveryType deliveryType;
                        String delivery = (String) mediaFileAttributes.get("delivery");
                        if (delivery == null) {
                            throw new VASTException(PulseError.ErrorCode.invalidAttribute, "Media file is missing delivery method.");
                        } else if (delivery.compareToIgnoreCase("progressive") == 0) {
                            deliveryType = MediaFile.DeliveryType.PROGRESSIVE;
                        } else if (delivery.compareToIgnoreCase("streaming") == 0) {
                            deliveryType = MediaFile.DeliveryType.STREAMING;
                        } else {
                            throw new VASTException(PulseError.ErrorCode.invalidAttribute, String.format("Media file has unrecognized delivery method \"%s\".", delivery));
                        }

                        String playerFramework = (String) mediaFileAttributes.get("apiFramework");
                        MediaFile file = new MediaFile();
                        file.setMediaUrl(mediaUri);
                        file.setWidth(width);
                        file.setHeight(height);
                        file.setBitrate(bitrate);
                        // The codec attribute is stored through setType and the type attribute
                        // through setMimeType.
                        file.setType(codec);
                        file.setMimeType(type);
                        file.setDeliveryType(deliveryType);
                        file.setApiFramework(playerFramework);
                        // Appended to the list shared by every Linear, as described at the Linear
                        // close.
                        mediaFiles.add(file);
                    }
                    state = ParseState.MEDIA_FILES;
                    break;
                }

                default:
                    break;
            }
        }

        public static final class DebugEventListener implements EventListener {

            @Override
            public final void onEvent(AdErrorEvent e) {
                e.getCause().toString();
            }
        }

        // State definitions for the state machine.
        private static final class ParseState {
            /**
             * Codes run from 1 to 42 in a single sequence. Each names either the element whose
             * children are expected or a leaf whose text is being collected.
             */
            private static final int VAST = 1;
            private static final int AD = 2;
            private static final int VAST_ERROR = 3;
            private static final int AD_WITH_AD_ID = 4;
            private static final int INLINE = 5;
            private static final int AD_SYSTEM = 6;
            private static final int AD_TITLE = 7;
            private static final int CATEGORY = 8;
            private static final int DESCRIPTION = 9;
            private static final int ADVERTISER = 10;
            private static final int PRICING = 11;
            private static final int VIEWABLE_IMPRESSION = 12;
            private static final int VIEWABLE = 13;
            private static final int NOT_VIEWABLE = 14;
            private static final int VIEW_UNDETERMINED = 15;
            private static final int AD_VERIFICATIONS = 16;
            private static final int VERIFICATION = 17;
            private static final int FLASH_RESOURCE = 18;
            private static final int JS_RESOURCE = 19;
            private static final int UNIVERSAL_AD_ID = 20;
            private static final int CREATIVE_EXTENSIONS = 21;
            private static final int CREATIVE_EXTENSION = 22;
            private static final int VAST_AD_TAG_URI = 23;
            private static final int AD_ERROR = 24;
            private static final int AD_IMPRESSION = 25;
            private static final int SURVEY = 26;
            private static final int EXTENSIONS = 27;
            private static final int VENDOR_EXTENSION = 28;
            private static final int VERIFICATION_PARAMETERS = 29;
            private static final int VERIFICATION_TRACKING_EVENTS = 30;
            private static final int VERIFICATION_NOT_EXECUTED = 31;
            private static final int CREATIVES = 32;
            private static final int CREATIVE = 33;
            private static final int LINEAR = 34;
            private static final int DURATION = 35;
            private static final int TRACKING_EVENTS = 36;
            private static final int TRACKING = 37;
            private static final int VIDEO_CLICKS = 38;
            private static final int CLICK_THROUGH = 39;
            private static final int CLICK_TRACKING = 40;
            private static final int MEDIA_FILES = 41;
            private static final int MEDIA_FILE = 42;
        }
    }

    /**
     * Parses xml with a fresh handler and returns its ad. Rejections from the handler keep their
     * own code, while other parser errors become malformedXml with a shortened message.
     */
    public static Ad parse(String xml, boolean allowCacheBusting) throws PulseException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes SAX fill in localName, which every name comparison in the
        // handler uses.
        factory.setNamespaceAware(true);
        SAXParser parser;
        try {
            parser = factory.newSAXParser();
        } catch (ParserConfigurationException | SAXException ex) {
            // Failure to create the parser is reported as xmlParserError carrying the underlying
            // message.
            throw new PulseException(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.xmlParserError, ex.getMessage());
        }

        VASTHandler handler = new VASTHandler(allowCacheBusting);
        try {
            StringReader reader = new StringReader(xml);
            // Runs every handler callback from startDocument to endDocument before returning.
            parser.parse(new InputSource(reader), handler);
        } catch (VASTHandler.VASTException error) {
            // Throws the handler's own PulseException so the caller sees its code and description
            // unchanged.
            throw error.error;
        } catch (SAXException | IOException cause) {
            String description = cause.getMessage();
            if (description.matches("^At line 1, column 0:.*")) {
                description = "Empty ticket.";
            } else {
                Matcher m = Pattern.compile("^At line (\\d+), column \\d+:.*").matcher(description);
                if (m.matches()) {
                    description = String.format("Malformed XML on line %s.", m.group(1));
                }
            }
            throw new PulseException(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.malformedXml, description);
        } finally {
            // Removing the logger in finally keeps failed parses from leaving it on the shared
            // bus.
            synchronized (listeners) {
                listeners.listeners.remove(handler.logger);
            }
        }
        // Never null after a normal parse, because endDocument creates a placeholder ad when none
        // was parsed.
        return handler.ad;
    }
}
