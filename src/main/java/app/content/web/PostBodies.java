/*
 * Turns a captured form post into a POST ContentRequest. buildRequest resolves the URL and gets
 * the encoded body from buildBody. It then copies the request's HTTP params with "POST", the
 * headers and that body, and resolves the Referer header as the pushed-from request. buildBody
 * picks a field writer by exact content type, and forEachField walks the JSON keys, handing that
 * writer an index, key and string value for each.
 */
package app.content.web;

import app.content.ContentRequest;
import app.pagerefresh.HttpRequestParams;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;

public final class PostBodies {
   /**
    * Holds one submission: target URL, content type, request headers and the fields as JSON object
    * text.
    */
   public static final class Data {
      public final Map<String, String> headers;
      public final String json;
      public final String contentType;
      public final String url;

      public Data(String url, String contentType, Map<String, String> headers, String json) {
         this.url = url;
         this.contentType = contentType;
         this.json = json;
         this.headers = headers;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) return true;
         if (!(other instanceof Data)) return false;
         Data data = (Data) other;
         if (!Objects.equals(this.url, data.url)) return false;
         if (!Objects.equals(this.contentType, data.contentType)) return false;
         if (!Objects.equals(this.json, data.json)) return false;
         if (!Objects.equals(this.headers, data.headers)) return false;

         return true;
      }

      @Override
      public int hashCode() {
         var result = url.hashCode();
         result = 31 * result + contentType.hashCode();
         result = 31 * result + json.hashCode();
         result = 31 * result + headers.hashCode();
         return result;
      }

      @Override
      public String toString() {
         return "Data(url=" + url + ", contentType=" + contentType + ", json=" + json + ", headers=" + headers + ")";
      }
   }

   public static final class UnsupportedContentTypeException extends Exception {
      public UnsupportedContentTypeException(String message) {
         super(message);
      }
   }

   public static final class InvalidRequestException extends Exception {
      public InvalidRequestException(String message) {
         super(message);
      }
   }

   public static final class MissingBoundaryException extends Exception {
      public MissingBoundaryException(String message) {
         super(message);
      }
   }

   /**
    * Throws InvalidRequestException when ContentRequest.fromUrl returns null. Every failure, that
    * one included, is logged with the content type and URL and then rethrown unchanged.
    */
   public static ContentRequest buildRequest(PostBodies.Data data)
         throws MissingBoundaryException, UnsupportedContentTypeException, InvalidRequestException, JSONException {
      var url = data.url;

      try {
         var request = ContentRequest.fromUrl(url);
         if (request == null) {
            var message = "Unable to create ContentRequest with URL ".concat(url);
            throw new InvalidRequestException(message);
         } else {
            var body = buildBody(data);
            var params = HttpRequestParams.copy(request.httpParams, null, "POST",
               data.headers, body, 9);
            // Because getHeader also tries "referer", a lowercase header key still links back;
            // with no Referer the pushed-from request is null.
            var referer = getHeader("Referer", data.headers);

            // The page that posted becomes the request's pushed-from request.
            return request.copy(request.renviTro, params, request.contentStackManipulation, request.settings,
               referer != null ? ContentRequest.fromUrl(referer) : null, request.itemType);
         }
      } catch (Throwable e) {
         Log2.error(e, "Error creating POST body for content type: " + data.contentType + ", URL " + url);
         throw e;
      }
   }

   /**
    * Tries the exact name, then its lowercase form. Mixed casings such as "CONTENT-TYPE" are not
    * matched, and null means neither key exists. Locale.ENGLISH keeps the lowercasing stable on
    * devices set to locales such as Turkish.
    */
   public static String getHeader(String headerName, Map<String, String> headers) {
      var value = headers.get(headerName);
      if (value == null) {
         var lowerCaseName = headerName.toLowerCase(Locale.ENGLISH);
         value = headers.get(lowerCaseName);
      }

      return value;
   }

   /**
    * Parses the JSON before looking at the content type, so malformed JSON throws JSONException
    * first. Only the exact strings "multipart/form-data" and "application/x-www-form-urlencoded"
    * are handled; any other value, one with parameters included, throws
    * UnsupportedContentTypeException.
    */
   public static String buildBody(PostBodies.Data data)
         throws MissingBoundaryException, UnsupportedContentTypeException, JSONException {
      var json = new JSONObject(data.json);
      String body;
      var contentType = data.contentType;
      if (Objects.equals(contentType, "multipart/form-data")) {
         var contentTypeHeader = getHeader("Content-Type", data.headers);
         String boundary = null;
         if (contentTypeHeader != null) {
            String boundaryPart = null;
            // Takes the first ";"-separated piece of the Content-Type header that contains
            // "boundary", matched case-sensitively.
            Iterator<String> parts = StringsKt.split(contentTypeHeader, new String[]{";"}, false, 0).iterator();
            while (parts.hasNext()) {
               String part = parts.next();
               if (StringsKt.contains(part, "boundary", false)) {
                  boundaryPart = part;
                  break;
               }
            }

            if (boundaryPart != null) {
               // Keeps the text after the first "=", so the piece " boundary=abc" yields "abc". A
               // missing header or boundary piece leaves boundary null.
               boundary = StringsKt.split(boundaryPart, new String[]{"="}, false, 0).get(1);
            }
         }

         if (boundary == null) {
            throw new MissingBoundaryException("Form boundary from Content-Type header is null");
         } else {
            var builder = new StringBuilder();
            forEachField(json, new MultipartFieldWriter(builder, boundary));
            // For one field a=1 with boundary X, the body is "--X\r\nContent-Disposition:
            // form-data; name="a"\r\n\r\n1\r\n--X--"; an empty object gives just "--X--".
            body = builder.append("--" + boundary + "--").toString();
         }
      } else {
         if (!Objects.equals(contentType, "application/x-www-form-urlencoded")) {
            throw new UnsupportedContentTypeException("Unhandled content type");
         }

         // The fields {"a":"1","b":"x y"} give "a=1&b=x+y" when keys() returns a before b; an
         // empty object gives "".
         StringBuilder builder = new StringBuilder();
         forEachField(json, new FormFieldWriter(builder));
         body = builder.toString();
      }

      return body;
   }

   /**
    * Calls block once per top-level key, in keys() order, with a zero-based index. Any exception,
    * checked ones included, leaves through rethrow, which lets JSONException reach buildBody's
    * callers.
    */
   public static void forEachField(JSONObject object, Function3<? super Integer, ? super String, ? super String, Unit> block) {
      try {
         Iterator<String> keys = object.keys();
         int index = 0;
         while (keys.hasNext()) {
            String key = keys.next();
            String value = object.getString(key);
            block.invoke(index, key, value);
            index++;
         }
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
