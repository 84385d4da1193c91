/*
 * Appends one URL-encoded form field to a shared StringBuilder on each call, in the
 * key=value&key=value shape; PostBodies.forEachField drives it with a running field index.
 */
package app.content.web;

import java.net.URLEncoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class FormFieldWriter extends Lambda<Unit> implements Function3<Integer, String, String, Unit> {
   public final StringBuilder builder;

   public FormFieldWriter(StringBuilder builder) {
      super(3);
      this.builder = builder;
   }

   @Override
   public Unit invoke(Integer index, String key, String value) {
      try {
         // Only the value is percent-encoded, as UTF-8; the key is appended unencoded.
         String encodedValue = URLEncoder.encode(value, "utf-8");
         // Index 0 writes no separator, so fields 0 and 1 give "a=1&b=2".
         if (index > 0) {
            StringBuilder target = this.builder;
            String separator = "&";
            target.append(separator);
         }

         this.builder.append(key + "=" + encodedValue);
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
