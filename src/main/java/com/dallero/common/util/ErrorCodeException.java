package com.dallero.common.util;

import com.dallero.nativeads.NativeErrorCode;

/**
 * A failed request that carries the error code its listener is given.
 */
public class ErrorCodeException extends Exception {

    private final NativeErrorCode errorCode;

    public ErrorCodeException(NativeErrorCode errorCode) {
        super(errorCode.toString());
        this.errorCode = errorCode;
    }

    public NativeErrorCode getErrorCode() {
        return errorCode;
    }
}
