/*
 * A Jackson type token for reading a JSON array into a list of strings.
 */
package extensions;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

public final class StringListTypeReference extends TypeReference<List<? extends String>> {
}
