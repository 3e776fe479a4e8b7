/*
 * Checks the knowledge base: the list opened from the drawer, the search screen with its source
 * popup, and the article page. Rows are compared as the joined text that WorkStationTest.texts
 * reads from each row, so changing which views a row shows changes the expected strings. The
 * search list is filled either by picking a source in the popup (pickSource) or by typing a
 * keyword (search). The paging test mixes both ways to check that a new query replaces a full
 * first page instead of appending to it.
 */
package com.obrofen.financeseller.workstation;

import static com.obrofen.financeseller.workstation.WorkStationTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.messagecenter.KnowledgeListActivity;
import com.obrofen.financeseller.messagecenter.MessageDetailsActivity;
import com.obrofen.financeseller.messagecenter.SearchKnowledgeActivity;
import com.obrofen.financeseller.testing.StandInApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** O4 the knowledge base: list, pick by source, search, article. */
public class KnowledgeTest extends StandInApp {

    /**
     * Titles of the two knowledge articles present before a test adds any; A204 is listed first.
     */
    private static final String A204 = "产品知识：摇一摇营销";
    private static final String A205 = "销售技巧：首次拜访";

    private KnowledgeListActivity knowledgeList() {
        TabMainV2Activity main = login();
        fromDrawer(main, R.id.knowledge_list);
        return opened(main, KnowledgeListActivity.class);
    }

    private static void search(SearchKnowledgeActivity search, String key) {
        type(search, R.id.edt_search, key);
        click(search, R.id.btn_right);
    }

    @Test
    public void knowledgeListArticlesBySourceAndDetail() {
        KnowledgeListActivity knowledge = knowledgeList();
        ListView list = list(knowledge, R.id.listview);
        // Each row reads as title, source and show time, with the newer article first.
        assertEquals(Arrays.asList(A204 + " 产品部 2024-04-20 09:00", A205 + " 市场部 2024-04-15 09:00"), texts(list));

        // Header count plus 1 is the second article. With one header, position 2 opens A205.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        MessageDetailsActivity article = opened(knowledge, MessageDetailsActivity.class);
        assertEquals("知识详情", text(article, R.id.title));
        assertEquals(A205, text(article, R.id.tv_title));
        assertEquals("市场部", text(article, R.id.tv_source));
        // A205 has no picture, so iv_img is gone, while A204 shows one below.
        assertEquals(View.GONE, view(article, R.id.iv_img).getVisibility());

        // the search screen: tapping its field lists the sources; picking one lists that source's articles
        click(knowledge, R.id.search_key);
        SearchKnowledgeActivity search = opened(knowledge, SearchKnowledgeActivity.class);
        // The source popup lists three sources, and picking 产品部 leaves only its one article.
        assertEquals(3, pickSource(search, "产品部"));
        ListView found = list(search, R.id.listview);
        assertEquals(Arrays.asList(A204 + " 产品部 2024-04-20 09:00"), texts(found));
        found.performItemClick(null, found.getHeaderViewsCount(), 0);
        article = opened(search, MessageDetailsActivity.class);
        assertEquals(A204, text(article, R.id.tv_title));
        assertEquals(View.VISIBLE, view(article, R.id.iv_img).getVisibility());
    }

    /** Taps the search field, whose popup lists the sources, and picks one by its label; returns how many it lists. */
    private static int pickSource(SearchKnowledgeActivity search, String label) {
        click(search, R.id.edt_search);
        PopupWindow sources = shadowOf(app()).getLatestPopupWindow();
        assertTrue(sources.isShowing());
        // The popup's content view is searched for gv_source; the popup must be showing, or the
        // click on edt_search did not open it.
        GridView grid = (GridView) sources.getContentView().findViewById(R.id.gv_source);
        int count = grid.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Cells are built fresh from the adapter instead of taken from the grid on screen. The
            // click therefore works only if the adapter attaches its listener in getView.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (label.equals(((TextView) cell).getText().toString())) {
                cell.performClick();
            }
        }
        settle();
        // The count is returned whether or not any label matched, so a misspelt label shows up
        // only in the list assertions that follow.
        return count;
    }

    @Test
    public void anotherSourceOrSearchAfterAFullPageStartsAtPageOne() {
        // Adds 21 articles of source "2", one more than the 20 rows a page shows, so the first
        // page is full and a next page exists.
        for (int i = 0; i < 21; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("notice_type", "2");
            article.addProperty("source", "2");
            article.addProperty("title", "销售部文章" + i);
            article.addProperty("show_time", "2024-03-01 09:00");
            server.store().add("notice", article);
        }
        KnowledgeListActivity knowledge = knowledgeList();
        click(knowledge, R.id.search_key);
        SearchKnowledgeActivity search = opened(knowledge, SearchKnowledgeActivity.class);
        ListView found = list(search, R.id.listview);
        pickSource(search, "销售部");
        assertEquals(20, texts(found).size());
        // Switching source after a full page must show exactly the one product article, not that
        // article appended to the 20 rows.
        pickSource(search, "产品部");
        assertEquals(Arrays.asList(A204 + " 产品部 2024-04-20 09:00"), texts(found));

        pickSource(search, "销售部");
        search(search, "文章");
        // A keyword search after a full page again shows 20 rows, i.e. page one of the new query.
        assertEquals(20, texts(found).size());
    }

    @Test
    public void searchNeedsAKeywordAndAnUnmatchedOneEmptiesTheList() {
        KnowledgeListActivity knowledge = knowledgeList();
        click(knowledge, R.id.search_key);
        SearchKnowledgeActivity search = opened(knowledge, SearchKnowledgeActivity.class);
        ListView found = list(search, R.id.listview);
        // A keyword of only spaces is refused with a toast, so blanks count as no keyword.
        search(search, "  ");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        search(search, "拜访");
        assertEquals(Arrays.asList(A205 + " 市场部 2024-04-15 09:00"), texts(found));
        search(search, "没有这个词");
        // An unmatched keyword empties the list instead of leaving the previous results on screen.
        assertTrue(texts(found).isEmpty());
    }
}
