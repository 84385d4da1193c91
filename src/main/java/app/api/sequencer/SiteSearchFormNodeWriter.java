/*
 * Writes a MenuSearchInput into an ObjectNode under actionURL, textInputName and
 * textInputPlaceholder, the same keys MenusApiResponse reads, then returns Unit.
 */
package app.api.sequencer;

import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SiteSearchFormNodeWriter extends Lambda implements Function1 {
    public final MenuSearchInput $searchForm;

    public SiteSearchFormNodeWriter(MenuSearchInput menuSearchInput) {
        super(1);
        this.$searchForm = menuSearchInput;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ObjectNode objectNode = (ObjectNode) obj;
        // The receiving node must be non-null; otherwise checkNotNullParameter throws before any
        // field is written.
        Intrinsics.checkNotNullParameter(objectNode, "$this$createObjectNode");
        MenuSearchInput menuSearchInput = this.$searchForm;
        // When a field is null, put with a String value stores a JSON null under that key rather
        // than skipping it.
        objectNode.put("actionURL", menuSearchInput.actionUrl);
        objectNode.put("textInputName", menuSearchInput.name);
        objectNode.put("textInputPlaceholder", menuSearchInput.placeholder);
        return Unit.INSTANCE;
    }
}
