/*
 * Checks the app's formatting and equality helpers without starting any screen: YouTube link
 * parsing, shortened counts, ISO 8601 durations, and equality by id for Region and TubeItem.
 */
package com.apps.lifesavi.itube;

import static com.apps.lifesavi.itube.utils.YoutubeUrlKt.getVideoIdFromYoutubeUrl;
import static com.apps.lifesavi.itube.utils.YoutubeUrlKt.isYoutubeUrl;
import static org.junit.Assert.*;

import com.apps.lifesavi.itube.model.Region;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.utils.DateTimeUtils;
import com.apps.lifesavi.itube.utils.NumberUtils;
import com.google.gson.Gson;

import org.junit.Test;

/** The rules J4..J9 rest on: links, counts, durations and equality. */
public class FormatRulesTest extends Steps {

    @Test
    public void youTubeLinksGiveTheirVideoIdOthersNone() {
        // Each shape must yield exactly BOATS and count as a YouTube link: a watch link with extra
        // parameters, a mobile link with v after another parameter, a short link with or without a
        // scheme, embed, shorts, and a link padded with spaces.
        for (String link : list("https://www.youtube.com/watch?v=" + BOATS, "http://youtube.com/watch?v=" + BOATS + "&t=42s",
                "https://m.youtube.com/watch?feature=share&v=" + BOATS, "youtu.be/" + BOATS, "https://youtu.be/" + BOATS + "?si=abc",
                "https://www.youtube.com/embed/" + BOATS, "https://youtube.com/shorts/" + BOATS + "?feature=share", " https://youtu.be/" + BOATS + " ")) {
            assertEquals(link, BOATS, getVideoIdFromYoutubeUrl(link));
            assertTrue(link, isYoutubeUrl(link));
        }
        // Another host, a host that only ends in youtube.com, a v value of "short", a bare home
        // page and plain text must each give null and false.
        for (String other : list("https://vimeo.com/123456", "https://notyoutube.com/watch?v=" + BOATS,
                "https://www.youtube.com/watch?v=short", "https://www.youtube.com/", "Paper Boats")) {
            assertNull(other, getVideoIdFromYoutubeUrl(other));
            assertFalse(other, isYoutubeUrl(other));
        }
    }

    @Test
    public void countsAndDurationsAreShortened() {
        // A decimal is shown only when it is not zero: 1000 gives 1K and 1500 gives 1.5K; 2343871
        // gives 2.3M and 2.5 trillion gives 2.5T.
        long[] counts = {0, 999, 1000, 1500, 2343871, 1000000000L, 1500000000L, 2500000000000L};
        String[] shown = {"0", "999", "1K", "1.5K", "2.3M", "1B", "1.5B", "2.5T"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(shown[i], NumberUtils.getFormattedCount(counts[i]));
        }
        // Input and expected text alternate. In each pair minutes and seconds have two digits,
        // hours appear only when given, and missing parts are zero: PT10M gives 10:00 and PT2H5S
        // gives 02:00:05.
        String[] durations = {"PT4M13S", "04:13", "PT1H2M3S", "01:02:03", "PT9S", "00:09", "PT10M", "10:00", "PT2H5S", "02:00:05"};
        for (int i = 0; i < durations.length; i += 2) {
            assertEquals(durations[i + 1], DateTimeUtils.getYouTubeFormattedTime(durations[i]));
        }
    }

    @Test
    public void regionsAndItemsAreEqualById() {
        // Regions compare by code alone; the names differ here and are ignored.
        assertEquals(new Region("IN", "India"), new Region("IN", "Indien"));
        assertNotEquals(new Region("IN", "India"), new Region("US", "India"));
        Gson gson = new Gson();
        // Gson parses these lenient strings with unquoted keys and single quotes. a and b share id
        // "a" and differ only in title, so they must be equal and hash alike.
        TubeItem a = gson.fromJson("{id:'a',snippet:{title:'A'}}", TubeItem.class);
        TubeItem b = gson.fromJson("{id:'a',snippet:{title:'B'}}", TubeItem.class);
        TubeItem c = gson.fromJson("{id:'c',snippet:{title:'A'}}", TubeItem.class);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
    }
}
