/*
 * Business list page reply whose isNoData reports true when there is no data object or its list is
 * null or empty, and otherwise falls back to the base flag.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.BusinessList;

import java.util.List;

public class BusinessListResponse extends BaseResponse {
    private DataBean data;

    @Override
    public boolean isNoData() {
        // Example: data with an empty business_list gives true even when the base noData field is
        // false.
        if (data == null || data.getBusiness_list() == null || data.getBusiness_list().size() == 0) {
            return true;
        }
        return super.isNoData();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A real boolean, not a string like the paging fields in other replies; it defaults to
         * false when the key is absent.
         */
        private boolean has_more_page;
        private List<BusinessList> business_list;

        public boolean isHas_more_page() {
            return has_more_page;
        }

        public void setHas_more_page(boolean has_more_page) {
            this.has_more_page = has_more_page;
        }

        public List<BusinessList> getBusiness_list() {
            return business_list;
        }

        public void setBusiness_list(List<BusinessList> business_list) {
            this.business_list = business_list;
        }

    }
}
