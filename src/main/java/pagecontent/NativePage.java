/*
 * Parses a page JSON object into a NativePage, walking its image, search form, sections, footer
 * and title fields in that order. The returned page carries title and titleOpen. Each link inside
 * each section goes through NativeLink.parse, so a failure there aborts the whole page parse. An
 * image key, or any link with a url or image, needs RenviTroCreator to be initialised first. Every
 * throwable propagates unchanged through sneakyThrow.
 */
package pagecontent;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.jvm.functions.Function0;

import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fields are volatile, so values written during parse are visible to other threads that read them
 * through the PageBlock getters.
 */
public final class NativePage implements PageBlock {
    public volatile String title;
    public volatile String titleOpen;
    public volatile NativeRequest url;

    /**
     * Returns a fresh page. A missing or JSON-null title or titleOpen leaves that field null
     * rather than empty.
     */
    public static NativePage parse(JsonNode json) {
        try {
            NativePage p = new NativePage();
            JsonNode title = json.get("title");
            if (title != null && !title.isNull()) {
                p.title = title.asText();
            }
            JsonNode imageNode = json.get("image");
            // If an image is present, RenviTroCreator must already have its app and base URL sources
            // set, or parse fails with the exception below. A page without an image has no such
            // requirement.
            if (imageNode != null && !imageNode.isNull()) {
                final String imageString = imageNode.asText();
                Function0 appUrl = RenviTroCreator.getAppUrl;
                Function0 baseUrl = RenviTroCreator.getBaseUrl;
                if (appUrl != null && baseUrl != null) {
                    if (imageString != null) {
                        new RenviTro2(imageString, appUrl, baseUrl, RenviTroCreator.getApplicationId);
                    }
                } else {
                    throw new Exception("RenviTroCreator.init() must be called before calling create()");
                }
            }
            // Each search form field becomes a string, or null when its key is absent or JSON
            // null. A missing siteSearchForm skips this whole block.
            JsonNode searchForm = json.get("siteSearchForm");
            if (searchForm != null && !searchForm.isNull()) {
                JsonNode searchFormActionURLNode = searchForm.get("actionURL");
                String actionURL = (searchFormActionURLNode == null || searchFormActionURLNode.isNull()) ? null : searchFormActionURLNode.asText();
                JsonNode searchFormTextInputNode = searchForm.get("textInputName");
                String textInputName = (searchFormTextInputNode == null || searchFormTextInputNode.isNull()) ? null : searchFormTextInputNode.asText();
                JsonNode searchFormPlaceholderNode = searchForm.get("textInputPlaceholder");
                String textInputPlaceholder = (searchFormPlaceholderNode == null || searchFormPlaceholderNode.isNull()) ? null : searchFormPlaceholderNode.asText();
            }
            // Sections are walked in array order. A missing or JSON-null sections key simply gives
            // no iterations.
            JsonNode sections = json.get("sections");
            ArrayList<Object> sectionsList = new ArrayList();
            if (sections != null && !sections.isNull()) {
                if (!sections.isNull()) {
                    Iterator<JsonNode> sectionIter = sections.elements();
                    while (sectionIter.hasNext()) {
                        JsonNode sectionNode = sectionIter.next();
                        // JSON-null section entries are skipped entirely, so they add nothing to
                        // sectionsList.
                        if (sectionNode != null && !sectionNode.isNull()) {
                            Object section = new Object();
                            JsonNode sectionIdNode = sectionNode.get("id");
                            String sectionId = (sectionIdNode == null || sectionIdNode.isNull()) ? null : sectionIdNode.asText();
                            JsonNode sectionTypeNode = sectionNode.get("type");
                            String sectionType = (sectionTypeNode == null || sectionTypeNode.isNull()) ? null : sectionTypeNode.asText();
                            JsonNode sectionHeadingNode = sectionNode.get("heading");
                            // The heading is taken only when its text is non-empty, so "" is
                            // treated like an absent heading.
                            if (sectionHeadingNode != null && !sectionHeadingNode.isNull() && !sectionHeadingNode.asText().isEmpty()) {
                                String heading = sectionHeadingNode.asText();
                            }
                            JsonNode linksArray = sectionNode.get("links");
                            ArrayList linksList = new ArrayList();
                            if (linksArray != null && !linksArray.isNull()) {
                                if (!linksArray.isNull()) {
                                    // Links are walked in array order, and JSON-null link entries
                                    // are skipped.
                                    Iterator<JsonNode> linkIter = linksArray.elements();
                                    while (linkIter.hasNext()) {
                                        JsonNode linkNode = linkIter.next();
                                        if (linkNode != null && !linkNode.isNull()) {
                                            // A link with a url or image key, while
                                            // RenviTroCreator is uninitialised, throws here and
                                            // ends the page parse.
                                            linksList.add(NativeLink.parse(linkNode));
                                        }
                                    }
                                }
                            }
                            // One entry is added for each non-null section node. For sections [a,
                            // null, b], sectionsList ends with two entries.
                            sectionsList.add(section);
                        }
                    }
                }
            }
            JsonNode footer = json.get("footer");
            if (footer != null && !footer.isNull()) {
                JsonNode footerHtmlNode = footer.get("html");
                String footerHtml = (footerHtmlNode == null || footerHtmlNode.isNull()) ? null : footerHtmlNode.asText();
                JsonNode footerSiteTextNode = footer.get("siteText");
                String footerSiteText = (footerSiteTextNode == null || footerSiteTextNode.isNull()) ? null : footerSiteTextNode.asText();
                JsonNode footerSiteTextUrlNode = footer.get("siteTextURL");
                String footerSiteTextUrl = (footerSiteTextUrlNode == null || footerSiteTextUrlNode.isNull()) ? null : footerSiteTextUrlNode.asText();
                JsonNode footerHeightNode = footer.get("height");
                // asInt turns a value that can't be read as a number into 0, not null. Only a
                // missing or JSON-null height gives null.
                Integer footerHeight = (footerHeightNode == null || footerHeightNode.isNull()) ? null : Integer.valueOf(footerHeightNode.asInt());
            }
            JsonNode titleOpen = json.get("titleOpen");
            if (titleOpen != null && !titleOpen.isNull()) {
                p.titleOpen = titleOpen.asText();
            }
            JsonNode titleClose = json.get("titleClose");
            // Read last, after footer and titleOpen. Like the other strings, it is null when the
            // key is absent or JSON null.
            String titleCloseText = (titleClose == null || titleClose.isNull()) ? null : titleClose.asText();
            return p;
        } catch (Throwable thrown) {
            // Passes the original throwable on unwrapped, as NativeLink.parse does, so callers
            // handle one set of exception types.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns whatever parse stored, which may be null.
     */
    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final String getTitleOpen() {
        return this.titleOpen;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
