/*
 * Carries a loan application reply: status and message plus the string values kdked and ygcj, with
 * success judged only from status.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

public class ApplyLoanResult extends Result {
    private String status;
    private String message;
    private String kdked;
    private String ygcj;

    @Override
    public boolean isSucceed(Context context) {
        // Delegates to Result's three-argument check, which is true only when status equals "1"; a
        // null or any other status gives false, message is ignored there and no toast is shown.
        return isSucceed(context, status, message);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKdked() {
        return kdked;
    }

    public void setKdked(String kdked) {
        this.kdked = kdked;
    }

    public String getYgcj() {
        return ygcj;
    }

    public void setYgcj(String ygcj) {
        this.ygcj = ygcj;
    }

    @Override
    public String toString() {
        return "ApplyLoanResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", kdked='" + kdked + '\'' +
                ", ygcj='" + ygcj + '\'' +
                '}';
    }
}
