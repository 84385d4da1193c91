/*
 * Builds a NativeLink from a JSON object and turns a url value into a RenviTro2 request stored on
 * the result. Each string field is read the same way: a missing key or a JSON null gives null, and
 * anything else gives asText(). Creating a request needs RenviTroCreator's app and base URL
 * suppliers to be set first, and parse throws if they are not. Any throwable raised while parsing,
 * checked or not, reaches the caller unchanged through sneakyThrow.
 */
package pagecontent;

import com.fasterxml.jackson.databind.JsonNode;

import kotlin.jvm.functions.Function0;

import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;

public final class NativeLink {
    public NativeRequest image;
    public NativeRequest url;

    /**
     * Returns a new link whose url field stays null when the JSON has no url key or a JSON-null
     * url.
     */
    public static NativeLink parse(JsonNode json) {
        try {
            NativeLink link = new NativeLink();
            JsonNode idNode = json.get("id");
            String id = (idNode == null || idNode.isNull()) ? null : idNode.asText();
            JsonNode titleNode = json.get("title");
            String title = (titleNode == null || titleNode.isNull()) ? null : titleNode.asText();
            JsonNode subtitleNode = json.get("subtitle");
            String subtitle = (subtitleNode == null || subtitleNode.isNull()) ? null : subtitleNode.asText();
            JsonNode urlNode = json.get("url");
            // A url key that is present requires RenviTroCreator to be initialised, or parse fails.
            // Without a url key, that check is skipped.
            if (urlNode != null && !urlNode.isNull()) {
                final String urlString = urlNode.asText();
                Function0 appUrl = RenviTroCreator.getAppUrl;
                Function0 baseUrl = RenviTroCreator.getBaseUrl;
                if (appUrl == null || baseUrl == null) {
                    throw new Exception("RenviTroCreator.init() must be called before calling create()");
                }
                // The application id supplier is passed as it is, with no null check, unlike the
                // app and base URL suppliers checked above.
                RenviTro2 renviTro = urlString != null ? new RenviTro2(urlString, appUrl, baseUrl, RenviTroCreator.getApplicationId) : null;
                if (renviTro != null) {
                    link.url = renviTro;
                }
            }
            JsonNode imageNode = json.get("image");
            // An image key brings the same initialisation requirement as url and throws the same
            // exception when RenviTroCreator is not ready.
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
            JsonNode imageAltNode = json.get("imageAlt");
            String imageAlt = (imageAltNode == null || imageAltNode.isNull()) ? null : imageAltNode.asText();
            return link;
        } catch (Throwable thrown) {
            // Rethrows the original throwable rather than a wrapper, so callers see the checked
            // Exception from the initialisation check with its own type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
