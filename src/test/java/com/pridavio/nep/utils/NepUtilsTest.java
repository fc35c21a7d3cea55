/*
 * Checks two NepUtils helpers under Robolectric: the PDF test on a file path's extension, and the
 * lookup of a notification category's name by its id in a list parsed with Gson.
 */
package com.pridavio.nep.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridavio.nep.data.remote.model.NotificationCategory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks that sign-in, documents and notifications rest on. */
@RunWith(RobolectricTestRunner.class)
public class NepUtilsTest {

    @Test
    public void onlyTheLastExtensionMakesAPdf() {
        // The extension's case does not matter, but only the last extension counts, so a ".pdf"
        // followed by ".zip" is not a PDF.
        assertTrue(NepUtils.checkIfPdf("files/a/b.PDF"));
        assertFalse(NepUtils.checkIfPdf("files/a.pdf.zip"));
        assertFalse(NepUtils.checkIfPdf("files/readme"));
        // A null path gives false rather than throwing.
        assertFalse(NepUtils.checkIfPdf(null));
    }

    @Test
    public void categoryNameComesFromTheServerList() {
        // The JSON uses the keys "Id" and "Name"; id 2 should give the Name "Events".
        List<NotificationCategory> categories = new Gson().fromJson(
                "[{\"Id\":1,\"Name\":\"Critical\"},{\"Id\":2,\"Name\":\"Events\"}]",
                new TypeToken<List<NotificationCategory>>() { }.getType());
        assertEquals("Events", NepUtils.getNotificationCategoryByType(2, categories));
        // An id that is not in the list gives an empty string, not null.
        assertEquals("", NepUtils.getNotificationCategoryByType(9, categories));
    }
}
