/*
 * Builds one multipart/form-data part per call into a shared StringBuilder; PostBodies.buildBody
 * passes it every JSON field and then appends the closing delimiter itself.
 */
package app.content.web;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Appends one multipart section per field, each opened by "--boundary" and using "\r\n" line
 * endings.
 */
public final class MultipartFieldWriter extends Lambda<Unit> implements Function3<Integer, String, String, Unit> {
   public final StringBuilder builder;
   public final String boundary;

   public MultipartFieldWriter(StringBuilder builder, String boundary) {
      super(3);
      this.builder = builder;
      this.boundary = boundary;
   }

   @Override
   public Unit invoke(Integer index, String key, String value) {
      StringBuilder target = this.builder;
      String separator = "--" + this.boundary + "\r\n";
      // The doubled \r\n leaves a blank line between the part header and its value. The index is
      // ignored, so every part, the first included, gets its own opening boundary.
      target = target.append(separator).append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
      target.append(value + "\r\n");
      return Unit.INSTANCE;
   }
}
