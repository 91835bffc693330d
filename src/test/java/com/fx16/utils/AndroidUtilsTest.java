/*
 * Tests three AndroidUtils helpers: formatUrl with an already encoded URL and with raw text, the
 * email check, and the ten-digit phone check that reads an EditText.
 */
package com.fx16.utils;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    /** The raw search text and refresh time are encoded; a complete URL passes unchanged. */
    @Test
    public void formatUrlEncodesRawTextAndKeepsCompleteUrls() {
        // The query already holds %20, so formatUrl must return it as given rather than encoding
        // the percent sign a second time.
        String complete = "http://news.example/fx16_api_v1/text_news/?offset=20&limit=20&q=a%20b";
        assertEquals(complete, AndroidUtils.formatUrl(complete, RuntimeEnvironment.getApplication()));
        // In the expected URL the Devanagari comes out as UTF-8 percent escapes, spaces as %20, #
        // as %23 so it does not start a fragment, and the bare % as %25, while ?, =, & and the
        // colons of the time stay as typed.
        assertEquals("http://newsfeed.example/s/?q=%E0%A4%A8%E0%A4%88%20news%20%23fx16%2050%25&t=2017-05-01%2010:20:30",
                AndroidUtils.formatUrl("http://newsfeed.example/s/?q=नई news #fx16 50%&t=2017-05-01 10:20:30",
                        RuntimeEnvironment.getApplication()));
    }

    /** FeedbackActivity posts an optional email or phone only when these accept it. */
    @Test
    public void feedbackChecksEmailAndTenDigitPhone() {
        assertTrue(AndroidUtils.isValidEmail("reader@fx16.example"));
        // A domain with no dot is refused.
        assertFalse(AndroidUtils.isValidEmail("reader@fx16"));
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        phone.setText("9876543210");
        assertTrue(AndroidUtils.isTenDigitPhone(phone));
        // This value is ten characters long but has a space in it, so the length alone does not
        // pass it.
        phone.setText("98765 4321");
        assertFalse(AndroidUtils.isTenDigitPhone(phone));
        // Eleven digits is one too many.
        phone.setText("98765432101");
        assertFalse(AndroidUtils.isTenDigitPhone(phone));
    }
}
