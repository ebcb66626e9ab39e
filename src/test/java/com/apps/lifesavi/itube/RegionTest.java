/*
 * Drives the region dialog opened from the drawer: the full list on first use, a pick becoming
 * both the drawer's Region sub-text and TubeDb's selection, and the limit on distinct regions.
 * shown and limitText read the dialog window that openRegions returns.
 */
package com.apps.lifesavi.itube;

import static com.apps.lifesavi.itube.AppHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.model.Region;
import com.apps.lifesavi.itube.utils.TubeDb;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J9: Region from the drawer. */
@Config(qualifiers = "w411dp-h891dp")
public class RegionTest extends Steps {

    private static int shown(View window) {
        // Counts adapter items rather than visible rows, so rows off screen count too.
        return ((RecyclerView) window.findViewById(R.id.recyclerview_region)).getAdapter().getItemCount();
    }

    private static String limitText(View window) {
        TextView limit = window.findViewById(R.id.textview_limit);
        // A hidden limit text reads as an empty string.
        return limit.getVisibility() == View.VISIBLE ? limit.getText().toString() : "";
    }

    @Test
    public void regionDialogListsRegionsAndAPickSelectsOne() {
        Activity home = start();
        assertEquals("IN", drawerSubText(home, "Region"));
        View window = openRegions(home);
        assertEquals("all of i18nRegions", 10, shown(window));
        assertTrue(tap(window, "Germany"));
        assertEquals("Germany", ShadowToast.getTextOfLatestToast());
        assertEquals("DE", drawerSubText(home, "Region"));
        assertEquals("DE", TubeDb.getSelectedRegionCode());
        // After one pick the local regions hold only that region.
        assertEquals(list(new Region("DE", "Germany")), TubeDb.getLocalRegions());
    }

    @Test
    public void limitTextWarnsAtFiveAndSixThenOnlyRecentRegionsAreOffered() {
        Activity home = start();
        // Four distinct picks leave the dialog without any warning.
        for (String name : list("Japan", "France", "Brazil", "Canada")) {
            pickRegion(home, name);
        }
        assertEquals("", limitText(openRegions(home)));
        pickRegion(home, "Mexico");
        // Picking Mexico twice counts once, giving five distinct regions and the warning "2 more".
        pickRegion(home, "Mexico");
        assertEquals("picked again: not counted", 5, TubeDb.getLocalRegions().size());
        assertEquals("You can pick 2 more regions", limitText(openRegions(home)));
        pickRegion(home, "South Korea");
        assertEquals("You can pick 1 more regions", limitText(openRegions(home)));
        // India, the starting region, still counts as a pick: it is the seventh distinct region,
        // Japan, France, Brazil, Canada, Mexico, South Korea, India.
        pickRegion(home, "India");

        View window = openRegions(home);
        assertEquals("Region limit reached: pick from your recent regions", limitText(window));
        // At the limit only the seven recent regions are offered, and picking France from them
        // leaves the local regions at seven.
        assertEquals("only the recent ones", 7, shown(window));
        assertTrue(tap(window, "France"));
        assertEquals("FR", drawerSubText(home, "Region"));
        assertEquals(7, TubeDb.getLocalRegions().size());
    }
}
