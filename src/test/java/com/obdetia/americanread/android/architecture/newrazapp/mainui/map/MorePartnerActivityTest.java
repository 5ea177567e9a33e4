/*
 * Builds the partner map screen directly from a JSON partner list passed as the mapAllData extra.
 * It checks that the screen shows the first entry's city and only the partners in that city, with
 * distances written in metres or kilometres by size.
 */
package com.obdetia.americanread.android.architecture.newrazapp.mainui.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.mainui.HomeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Started with the partner list (nothing in the code starts it), it shows the first partner's city and its partners. */
@RunWith(RobolectricTestRunner.class)
public class MorePartnerActivityTest {
    @Test
    public void showsThePartnersOfTheFirstCity() {
        HomeSession.launcherDone();
        String partners = "[{\"oas_id\":\"1\",\"oas_org_name\":\"West Lake Reading\",\"oas_province\":\"Zhejiang\",\"oas_city\":\"Hangzhou\",\"localMi\":2345},"
                + "{\"oas_id\":\"2\",\"oas_org_name\":\"River Books\",\"oas_province\":\"Zhejiang\",\"oas_city\":\"Hangzhou\",\"localMi\":800},"
                + "{\"oas_id\":\"3\",\"oas_org_name\":\"Capital Readers\",\"oas_province\":\"Beijing\",\"oas_city\":\"Beijing\",\"localMi\":9000}]";
        MorePartnerActivity map = Robolectric.buildActivity(MorePartnerActivity.class,
                new Intent().putExtra("mapAllData", partners)).setup().get();

        assertEquals("Hangzhou", ((TextView) map.findViewById(R.id.tvMapCity)).getText().toString());
        LinearLayout list = map.findViewById(R.id.llySchoolList);
        // Of the three partners, only the two in Hangzhou share the first entry's city, so two
        // rows appear and the Beijing one is left out.
        assertEquals(2, list.getChildCount());
        assertEquals("West Lake Reading", ((TextView) list.getChildAt(0).findViewById(R.id.tvMapItemName)).getText().toString());
        // A localMi of 2345 shows as "2.3KM", in kilometres with one decimal, while 800 stays in
        // metres as "800M".
        assertEquals("2.3KM", ((TextView) list.getChildAt(0).findViewById(R.id.tvMapLolMi)).getText().toString());
        assertEquals("800M", ((TextView) list.getChildAt(1).findViewById(R.id.tvMapLolMi)).getText().toString());
    }
}
