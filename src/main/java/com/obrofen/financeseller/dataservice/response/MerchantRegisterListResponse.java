/*
 * Holds a data object carrying a has-more flag and a list of MerchanRegist entries, and derives
 * emptiness from that list. Both the outer data and its inner fields have setters, so callers can
 * build or replace them after parsing.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.MerchanRegist;

import java.util.List;

public class MerchantRegisterListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public boolean isNoData() {
        // A missing data object, a null list or a zero-length list each mean no data; otherwise
        // the base class decides.
        if (data == null || data.getMerchant_list() == null || data.getMerchant_list().size() == 0) {
            return true;
        }
        return super.isNoData();
    }

    public static class DataBean {
        /**
         * When the key is absent, this flag keeps its default of false.
         */
        private boolean has_more_page;
        private List<MerchanRegist> merchant_list;

        public boolean isHas_more_page() {
            return has_more_page;
        }

        public void setHas_more_page(boolean has_more_page) {
            this.has_more_page = has_more_page;
        }

        public List<MerchanRegist> getMerchant_list() {
            return merchant_list;
        }

        public void setMerchant_list(List<MerchanRegist> merchant_list) {
            this.merchant_list = merchant_list;
        }

    }
}
