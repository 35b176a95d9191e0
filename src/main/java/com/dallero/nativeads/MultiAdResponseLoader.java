/*
 * Downloads a URL through the given StringDownloader and parses the body as a MultiAdResponse;
 * download errors propagate unchanged, while malformed JSON becomes an ErrorCodeException with
 * INVALID_JSON.
 */
package com.dallero.nativeads;

import com.dallero.common.task.TaskRunner;
import com.dallero.common.util.ErrorCodeException;

import org.json.JSONException;

public class MultiAdResponseLoader extends TaskRunner<String,MultiAdResponse> {
    private StringDownloader stringDownloader;

    public MultiAdResponseLoader(StringDownloader stringDownloader){
        this.stringDownloader = stringDownloader;
    }

    @Override
    public MultiAdResponse execute(final String url) throws Exception {
        String body = stringDownloader.execute(url);
        try{
            return new MultiAdResponse(body);
        }catch (JSONException e){
            throw new ErrorCodeException(NativeErrorCode.INVALID_JSON);
        }
    }
}
