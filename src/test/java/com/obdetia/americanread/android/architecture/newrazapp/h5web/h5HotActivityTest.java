/*
 * Checks that each H5 screen loads its page from the server and that the served page has the
 * expected content. The test signs in first, because every loaded URL is expected to carry the
 * user id. It then builds the ranking, FAQ, user message, pet and state screens one after another
 * and reads each WebView's last loaded URL through its Robolectric shadow. Where the content
 * matters, the test fetches that URL itself from the JVM, since the shadow WebView records the URL
 * but does not render the page.
 */
package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiConfig;

/** An H5 screen loads its page from the server with the user's query and registers its bridge. */
@RunWith(RobolectricTestRunner.class)
public class h5HotActivityTest {
    @Test
    public void hotPageAndRankingPageLoadFromServer() throws Exception {
        // Signs in before any screen is built, so the query each screen builds already holds
        // usr_id=S1001.
        LibrarySession.signIn("S1001", 30);
        // as the warm-up history opens the ranking
        h5HotActivity rank = Robolectric.buildActivity(h5HotActivity.class,
                new Intent().putExtra("ifRank", true)).setup().get();
        WebView page = rank.findViewById(R.id.webView_userMsg);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ApiConfig.rankUrl));
        assertTrue(url, url.contains("usr_id=S1001"));
        // The script on the page calls this bridge by the name "android", for example
        // android.jumpPage(.
        assertNotNull(shadowOf(page).getJavascriptInterface("android"));
        // the page shows the class's gold ranking with a button to the bridge
        String html = new String(java.net.URI.create(url).toURL().openStream().readAllBytes(), "UTF-8");
        // The fetched ranking text must list both scores and contain a call into the bridge.
        assertTrue(html, html.contains("Mia 120") && html.contains("Ben 80") && html.contains("android.jumpPage("));

        // The FAQ screen uses a different WebView id from the other screens.
        h5ServiceQuestionActitivy faq = Robolectric.buildActivity(h5ServiceQuestionActitivy.class, new Intent()).setup().get();
        String faqUrl = shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(faqUrl, faqUrl.startsWith(ApiConfig.serviceQuestionUrl));

        // the user page's report button opens the user's reading report (baseUrl + "/REPORT/...")
        h5MainUserMsgActitivy msg = Robolectric.buildActivity(h5MainUserMsgActitivy.class, new Intent()).setup().get();
        WebView msgPage = msg.findViewById(R.id.webView_userMsg);
        // The bridge is found by reflection on its runtime class because the test cannot name its
        // type. setAccessible allows the call even if that class is not public.
        java.lang.reflect.Method jump = shadowOf(msgPage).getJavascriptInterface("android").getClass().getMethod("jumpPage", String.class);
        jump.setAccessible(true);
        jump.invoke(shadowOf(msgPage).getJavascriptInterface("android"), "READREPORT_S1001");
        // Drains the main looper so the load that jumpPage posts has run before the last loaded
        // URL is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The argument READREPORT_S1001 has to lead to a report page that contains list items.
        String report = new String(java.net.URI.create(shadowOf(msgPage).getLastLoadedUrl()).toURL().openStream().readAllBytes(), "UTF-8");
        assertTrue(report, report.contains("Mia 120") && report.contains("<li>"));
        // the pet page shows the level of the user's gold; the state page only running notices
        h5PetActitivy pet = Robolectric.buildActivity(h5PetActitivy.class, new Intent()).setup().get();
        // The pet page is fetched from the URL its WebView loaded, in the same way as the ranking.
        String petHtml = new String(java.net.URI.create(shadowOf((WebView) pet.findViewById(R.id.webView_userMsg))
                .getLastLoadedUrl()).toURL().openStream().readAllBytes(), "UTF-8");
        assertTrue(petHtml, petHtml.contains("<p>Bookworm</p>"));
        h5MainStateActivity state = Robolectric.buildActivity(h5MainStateActivity.class, new Intent()).setup().get();
        String stateHtml = new String(java.net.URI.create(shadowOf((WebView) state.findViewById(R.id.webView_userMsg))
                .getLastLoadedUrl()).toURL().openStream().readAllBytes(), "UTF-8");
        // The check runs both ways: the current notice must appear and the older one must not.
        assertTrue(stateHtml, stateHtml.contains("Summer reading") && !stateHtml.contains("Old notice"));
    }
}
