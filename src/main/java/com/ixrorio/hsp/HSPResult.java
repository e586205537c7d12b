/*
 * Carries the outcome of an HSP call as a mutable value. The static getResult overloads build it
 * with detail code 0 unless one is given, and the two-argument form uses an empty detail. Callers
 * may later change the code, detail code and detail in place. The service name is fixed at
 * construction.
 */
package com.ixrorio.hsp;

/**
 * The outcome of an HSP call: the service that answered, a code (0 is success), a detail code and
 * a detail message.
 */
public class HSPResult {
    private final String mService;
    private int mCode;
    private int mDetailCode;
    private String mDetail;

    private HSPResult(String service, int code, int detailCode, String detail) {
        mService = service;
        mCode = code;
        mDetailCode = detailCode;
        mDetail = detail;
    }

    public static HSPResult getResult(String service, int code) {
        return new HSPResult(service, code, 0, "");
    }

    public static HSPResult getResult(String service, int code, String detail) {
        return new HSPResult(service, code, 0, detail);
    }

    public static HSPResult getResult(String service, int code, int detailCode, String detail) {
        return new HSPResult(service, code, detailCode, detail);
    }

    /**
     * Only the code decides success: a nonzero detail code with code 0 still counts as success,
     * and a later setCode changes what this reports.
     */
    public boolean isSuccess() {
        return mCode == 0;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    public void setDetailCode(int detailCode) {
        mDetailCode = detailCode;
    }

    @Override
    public String toString() {
        return "HSPResult[" + mService + "] code : " + mCode + ", detailCode : " + mDetailCode
                + ", detail : " + mDetail;
    }
}
