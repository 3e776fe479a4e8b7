/*
 * Unwraps a list of Job entries and a next-page cursor from a nested data object. It overrides
 * paging and emptiness to read from that object.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Job;

import java.util.List;

public class JobListApplyResponse extends BaseResponse {
    private JobListApplyData data;

    @Override
    public String getNextpage() {
        // An empty string comes back only when data is absent; otherwise the inner value is
        // returned, which may be null.
        return data != null ? data.getNextpage() : "";
    }

    @Override
    public boolean isNoData() {
        // Any missing layer or an empty job list means no data before deferring to the base class.
        if (data == null || getJob_list() == null || getJob_list().size() == 0) {
            return true;
        }
        return super.isNoData();
    }

    public List<Job> getJob_list() {
        return data != null ? data.getJob_list() : null;
    }

    private class JobListApplyData {
        private String nextpage;
        private List<Job> job_list;

        public String getNextpage() {
            return nextpage;
        }

        public List<Job> getJob_list() {
            return job_list;
        }
    }
}
