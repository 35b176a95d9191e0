package com.dallero.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes one query-string value as UTF-8 percent escapes. A space becomes "%20", not "+", so the
 * value reads the same in a query and in a path.
 */
public class ParamEncoder {

    public String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
