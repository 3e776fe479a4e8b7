/*
 * Checks the main screen's my-business and sales-document tabs against the server's seeded data.
 * texts and titles read one text view from every list row, so a whole list can be compared in one
 * assertion, and filter runs the filter screen and hands its result back to the documents tab.
 * Each test sets main with login before anything else, and the filter and search screens are
 * looked up as started from main. The registration test creates 21 merchants first, so the list
 * needs a second page.
 */
package com.obrofen.financeseller.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.dataservice.request.MerchantDetailEditRequest;
import com.obrofen.financeseller.document.FilterSellerDocActivity;
import com.obrofen.financeseller.document.SearchSellerDocActivity;
import com.obrofen.financeseller.document.SellerDocumentActivity;
import com.obrofen.financeseller.mybussiness.MyBussinessActivity;
import com.obrofen.financeseller.testing.StandInApp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J24 (my business: registrations and loans) and J25 (sales documents: list, filter, search). */
public class DocsTest extends StandInApp {

    /**
     * Set by login at the start of each test; filter reads it.
     */
    private TabMainV2Activity main;

    /**
     * Collects the given text view of every row, in list order, as rows and row return them.
     */
    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows(list); i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }

    private static List<String> titles(Activity screen, int list) {
        return texts((ListView) view(screen, list), R.id.tv_item_seller_doc_title);
    }

    /** 筛选 on the documents tab, the chosen options, 确定; the result goes back to the tab. */
    private void filter(Activity docs, String... labels) {
        click(docs, R.id.btn_right);
        // The filter screen is looked up as started from main, not from the tab activity.
        FilterSellerDocActivity filter = opened(main, FilterSellerDocActivity.class);
        for (String label : labels) {
            tapText(filter, label);
        }
        click(filter, R.id.tv_filter_submit);
        // The chosen filter is handed back to the documents tab, which reloads its list.
        finishInto(docs, filter);
    }

    /** J25: newest documents first with their thumbnails; the filter narrows them, the search finds by key. */
    @Test
    public void documentsWithThumbnailsFilteredAndSearched() {
        main = login();
        Activity docs = tab(main, R.id.sale_datum);
        assertTrue(docs instanceof SellerDocumentActivity);
        waitUntil("the documents", () -> titles(docs, R.id.xlistview).size() == 4);
        // The seeded documents arrive newest first, in this order.
        assertEquals(Arrays.asList("产品介绍手册", "电话销售话术", "新人培训资料", "广告合同介绍"), titles(docs, R.id.xlistview));
        ListView list = list(docs, R.id.xlistview);
        // getChildAt skips the header views, so the thumbnail taken is from the first document
        // row.
        ImageView thumb = (ImageView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_item_seller_doc);
        // The wait ends once the image view has a drawable that was not created from the
        // ico_defult_pic resource.
        waitUntil("the first thumbnail", () -> {
            Drawable d = thumb.getDrawable();
            return d != null && shadowOf(d).getCreatedFromResId() != R.drawable.ico_defult_pic;
        });
        assertEquals("产品介绍", texts(list, R.id.tv_item_seller_doc_category).get(0));

        // Category 产品介绍 together with department 销售部 leaves only 广告合同介绍.
        filter(docs, "产品介绍", "销售部");
        waitUntil("the filtered documents", () -> titles(docs, R.id.xlistview).equals(Arrays.asList("广告合同介绍")));

        click(docs, R.id.tv_search_hint);
        SearchSellerDocActivity search = opened(main, SearchSellerDocActivity.class);
        type(search, R.id.search_key, "话术");
        click(search, R.id.searchtv);
        // The search key 话术 matches a single title.
        waitUntil("the search result", () -> titles(search, R.id.listview).equals(Arrays.asList("电话销售话术")));
    }

    /** J25: a filter that matches no document empties the list and says so. */
    @Test
    public void documentFilterMatchingNothingShowsNoData() {
        main = login();
        Activity docs = tab(main, R.id.sale_datum);
        waitUntil("the documents", () -> titles(docs, R.id.xlistview).size() == 4);
        // 培训资料 with 市场部 matches no document, so the list empties and the no-data layout shows its
        // message.
        filter(docs, "培训资料", "市场部");
        waitUntil("the empty list", () -> titles(docs, R.id.xlistview).isEmpty());
        assertEquals(View.VISIBLE, view(docs, R.id.layout_nodata).getVisibility());
        assertEquals("暂时没有内容", text(docs, R.id.tv_nodata_desc));
    }

    /** J24: the merchants I registered, page by page, and the loan applications of my merchants. */
    @Test
    public void myRegistrationsPagedAndMyMerchantsLoans() {
        main = login();
        // 21 merchants, one more than the first page of 20.
        for (int i = 1; i <= 21; i++) {
            MerchantDetailEditRequest create = new MerchantDetailEditRequest(main);
            // Merchant id "0" makes each request create a new merchant.
            create.setMerchant_id("0");
            // %02d pads the number to two digits, so the 21st is 新注册商户21 and its licence number
            // ends in 21X.
            create.setMerchant_name(String.format("新注册商户%02d", i));
            create.setBusiness_licence_no(String.format("9111000000000%02dX", i));
            create.setMerchant_phone("0101000" + i);
            send(create);
        }
        own("501", "502");
        Activity business = tab(main, R.id.mybusiness);
        assertTrue(business instanceof MyBussinessActivity);
        ListView regs = list(business, R.id.lv_mybusiness_regist);
        waitUntil("the first page", () -> rows(regs) == 20);
        // Newest first: the last merchant created heads the list.
        assertEquals("新注册商户21", texts(regs, R.id.tv_my_bussiness_regist_company_name).get(0));
        assertEquals("营业执照号: 911100000000021X", texts(regs, R.id.tv_my_bussiness_regist_no).get(0));
        assertEquals("注册人: 王小明", texts(regs, R.id.tv_my_bussiness_register).get(0));
        ((View) regs.findViewById(R.id.footer_hint_text).getParent()).performClick();
        // Tapping the footer's parent loads the next page, which adds the one remaining merchant,
        // 新注册商户01, at index 20.
        waitUntil("the second page", () -> rows(regs) == 21);
        assertEquals("新注册商户01", texts(regs, R.id.tv_my_bussiness_regist_company_name).get(20));
        // All 21 created merchants are stored with creator_id 1.
        assertEquals(21, server.store().find("merchant", "creator_id", "1").size());

        ((LinearLayout) view(business, R.id.pagerslidingtabstrip)).getChildAt(1).performClick();
        // Tapping the second child of the tab strip switches to loans; settle lets the change
        // finish before the loans list is read.
        settle();
        ListView loans = list(business, R.id.lv_mybusiness_loan);
        waitUntil("the loans", () -> rows(loans) == 2);
        // Two loan rows for the owned merchants, in this order.
        assertEquals(Arrays.asList("海景假日酒店", "老北京炸酱面馆"), texts(loans, R.id.tv_my_bussiness_regist_company_name));
        assertEquals("已放款", texts(loans, R.id.tv_my_bussiness_current_state).get(0));
    }
}
