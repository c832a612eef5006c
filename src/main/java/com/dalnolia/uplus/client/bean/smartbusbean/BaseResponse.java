/*
 * Common status envelope for server replies: the is... predicates compare status with HTTP-style
 * code constants. isFailure treats 404 as neither success nor failure, so a missing resource can
 * be handled apart from errors.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

public class BaseResponse extends BaseModel {
    /**
     * Only OK, NOT_FOUND, PARAM_ERROR, AUTH_ERROR and DUPLICATED have predicates below; callers
     * compare the other codes themselves.
     */
    public static final int OK = 200;
    public static final int PARAM_ERROR = 400;
    public static final int AUTH_ERROR = 401;
    public static final int TOKEN_ERROR = 402;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int SYSTEM_ERROR = 500;
    public static final int OUT_OF_RANGE = 413;
    public static final int DUPLICATED = 409;
    public static final int STATUS_ERROR = 410;
    public static final int OTHER_ERROR = 444;

    @Expose
    public int status;
    @Expose
    public String msg;
    @Expose
    public String seq;
    @Expose
    public String time;

    public boolean isResponseOK() {
        return status == OK;
    }

    public boolean isNotFound() {
        return status == NOT_FOUND;
    }

    public boolean isParamError() {
        return status == PARAM_ERROR;
    }

    public boolean isAuthError() {
        return status == AUTH_ERROR;
    }

    public boolean isDuplicate() {
        return status == DUPLICATED;
    }

    /**
     * Example: status 200 or 404 gives false, while 401, 500 or an unset 0 give true.
     */
    public boolean isFailure() {
        return (status != OK && status != NOT_FOUND);
    }
    /**
     * Returns the same generic system-error string resource whatever status holds.
     */
    public int getErrorMessageResId() {
        return R.string.prompt_system_error;
    }
}
