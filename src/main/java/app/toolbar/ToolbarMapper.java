/*
 * Maps a NativeRequest to its absolute URL string, passing null through. ToolbarViewModel applies
 * INSTANCE to the observable feed before combining it with visible.
 */
package app.toolbar;

import renvitro.NativeRequest;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ToolbarMapper extends Lambda<String> implements Function1<NativeRequest, String> {
   public static final ToolbarMapper INSTANCE = new ToolbarMapper(1);

   public ToolbarMapper(int arity) {
      super(arity);
   }

   @Override
   public String invoke(NativeRequest request) {
      String url;
      if (request != null) {
         url = request.getAbsoluteUrlString();
      } else {
         url = null;
      }

      return url;
   }
}
