/*
 * Holds a single mutable, untyped map whose entries keep their insertion order.
 */
package app.modal;

import java.util.LinkedHashMap;

public final class ModalStateHolder {

    public final LinkedHashMap entries = new LinkedHashMap();
}
