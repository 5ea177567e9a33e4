package com.obdetia.americanread.android.architecture.newrazapp.h5web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdetia.americanread.android.architecture.newrazapp.R;
import com.obdetia.americanread.android.architecture.newrazapp.library.LibrarySession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D3: the reader shows the book's pages from the server, turns them and translates a page. */
@RunWith(RobolectricTestRunner.class)
public class h5ComEbookPlayerActivityTest {
    @Test
    public void pagesFromServerTurnAndTranslate() throws Exception {
        LibrarySession.signIn("S1001", 30);
        // what the picture-book library puts when "listen" opens a downloaded ebook
        JSONObject rsc = new JSONObject().put("rsc_id", "101").put("rsc_version", 1).put("rsc_name", "The Big Red Hat")
                .put("rsc_logo", "cover/101.png").put("rsc_type", "EBOOK").put("rsc_level", "aa")
                .put("ifShowNewResultDialog", 1).put("jsonBasepath", "file:///data/rsc/ebook");
        Intent intent = new Intent().putExtra("rscmsg", rsc.toString());
        h5ComEbookPlayerActivity reader = Robolectric.buildActivity(h5ComEbookPlayerActivity.class, intent).setup().get();
        TextView pages = reader.findViewById(R.id.attvPages);
        TextView text = reader.findViewById(R.id.tvContentTips);
        LibrarySession.waitFor(() -> "1/2".equals(pages.getText().toString()));
        assertEquals("1/2", pages.getText().toString());
        assertEquals("I have a big red hat.", text.getText().toString().trim());

        reader.findViewById(R.id.faceView_Translate).performClick();
        TextView translation = reader.findViewById(R.id.tvTranslate);
        LibrarySession.waitFor(() -> translation.getText().toString().contains("帽子"));
        assertEquals("我有一顶大红帽子。", translation.getText().toString());

        reader.findViewById(R.id.btPageNext).performClick();
        LibrarySession.waitFor(() -> "2/2".equals(pages.getText().toString()));
        assertEquals("The hat is on my head.", text.getText().toString().trim());

        // playing the second page colours its sentence in the page text
        reader.findViewById(R.id.bt_moH5Eb).performClick();
        LibrarySession.waitFor(() -> reader.findViewById(R.id.bt_moH5Eb).isSelected());
        assertTrue(reader.findViewById(R.id.bt_moH5Eb).isSelected());
        assertEquals("The hat is on my head.", text.getText().toString().trim());
    }
}
