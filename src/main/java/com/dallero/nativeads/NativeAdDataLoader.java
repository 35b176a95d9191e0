/*
 * Downloads a URL's body with the given StringDownloader and parses it into a single NativeAdData,
 * turning any JSONException into an ErrorCodeException with INVALID_JSON.
 */
package com.dallero.nativeads;

import com.dallero.common.task.TaskRunner;
import com.dallero.common.util.ErrorCodeException;

import org.json.JSONException;

public class NativeAdDataLoader extends TaskRunner<String,NativeAdData>{
    private StringDownloader stringDownloader;

    public NativeAdDataLoader(StringDownloader stringDownloader){
        this.stringDownloader = stringDownloader;
    }

    @Override
    public NativeAdData execute(final String url) throws Exception {
        String body = stringDownloader.execute(url);
        try{
            return new NativeAdData(body);
        }catch (JSONException e){
            throw new ErrorCodeException(NativeErrorCode.INVALID_JSON);
        }
    }
}
