/*
 * Reads a list of Job entries and a next-page cursor from a nested data object. It overrides the
 * emptiness check to look inside that object.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Job;

import java.util.List;

public class JobListOperateResponse extends BaseResponse {
    private JobListOperateResponseData data;

    public String getNextpage() {
        // When data exists but lacks a cursor, null passes through; only a missing data object
        // yields "".
        return data != null ? data.getNextpage() : "";
    }

    public List<Job> getJob_list() {
        return data != null ? data.getJob_list() : null;
    }

    @Override
    public boolean isNoData() {
        // A null object, null list or zero-size list each short-circuit to true; otherwise the
        // base class decides.
        if (data == null || getJob_list() == null || getJob_list().size() == 0) {
            return true;
        }
        return super.isNoData();
    }


    private class JobListOperateResponseData {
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
