/*
 * Fills a given JSON object with a menu footer's fields; MenuApiResponseJsonWriter passes it to
 * buildObjectNode to produce the navigation footer node.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FooterJsonBuilder extends Lambda implements Function1 {
    public final MenuFooter footer;

    public FooterJsonBuilder(MenuFooter footer) {
        super(1);
        this.footer = footer;
    }

    @Override
    public final Object invoke(Object o) {
        ObjectNode node = (ObjectNode) o;
        Intrinsics.checkNotNullParameter(node, "$this$createObjectNode");
        MenuFooter footer = this.footer;

        node.put("html", footer.html);

        node.put("siteText", footer.siteText);

        // The output key is siteTextURL while the field is siteUrl, so renaming either side
        // changes the written format.
        node.put("siteTextURL", footer.siteUrl);

        node.put("height", footer.height);
        return Unit.INSTANCE;
    }
}
