/*
 * Each test gives a writer its fields one at a time, with their index, and compares the text
 * appended to the shared StringBuilder with an exact expected body.
 */
package app.content.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The writers that rebuild a form POST caught in a page, as urlencoded or multipart bodies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormBodyWritersTest {

    @Test
    public void urlencodedBodyJoinsFieldsWithAmpersandAndEncodesOnlyValues() {
        StringBuilder body = new StringBuilder();
        FormFieldWriter writer = new FormFieldWriter(body);
        // "a b&c" becomes "a+b%26c": the space turns to a plus and the ampersand is escaped so it
        // cannot split the field. The name "q" is written unchanged.
        writer.invoke(0, "q", "a b&c");
        // Index 1 gets an ampersand before it, and index 0 gets none, so the body starts with
        // "q=".
        writer.invoke(1, "page", "2");
        assertEquals("q=a+b%26c&page=2", body.toString());
    }

    @Test
    public void multipartBodyOpensEachFieldWithTheBoundary() {
        StringBuilder body = new StringBuilder();
        // The boundary is given without dashes. Each part starts with "--XYZ", then a CRLF-ended
        // header, a blank line, the value and a CRLF; no closing boundary is expected.
        MultipartFieldWriter writer = new MultipartFieldWriter(body, "XYZ");
        writer.invoke(0, "name", "Ann");
        writer.invoke(1, "id", "7");
        assertEquals("--XYZ\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\nAnn\r\n"
                + "--XYZ\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n7\r\n", body.toString());
    }
}
