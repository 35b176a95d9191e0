/*
 * Downloads a URL's response body as a String and turns HTTP and network failures into
 * ErrorCodeException codes. execute opens the connection from the injected ConnectionManager,
 * checks the status with checkResponseCode, reads the whole stream with Strings.fromStream and
 * disconnects in finally whether it succeeded or failed. checkResponseCode is static so
 * BitmapDownloader applies the same status rules.
 */
package com.dallero.nativeads;

import com.dallero.common.task.TaskRunner;
import com.dallero.common.util.ConnectionManager;
import com.dallero.common.util.ErrorCodeException;
import com.dallero.common.util.log.InstalLog;
import com.dallero.mopub.common.util.Strings;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class StringDownloader extends TaskRunner<String,String> {
    private ConnectionManager connectionFactory;

    public StringDownloader(ConnectionManager connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    public static void checkResponseCode(final int responseCode) throws ErrorCodeException {
        // Only 200 passes; e.g. 503 gives SERVER_ERROR, 422 WRONG_ADUNIT, 204 EMPTY_AD, and 404 or
        // 301 UNEXPECTED_RESPONSE_CODE.
        if(responseCode >= 500 && responseCode < 600)
            throw new ErrorCodeException(NativeErrorCode.SERVER_ERROR);
        else if(responseCode == 422)
            throw new ErrorCodeException(NativeErrorCode.WRONG_ADUNIT);
        else if(responseCode == 204)
            throw new ErrorCodeException(NativeErrorCode.EMPTY_AD);
        else if(responseCode != 200)
            throw new ErrorCodeException(NativeErrorCode.UNEXPECTED_RESPONSE_CODE);
    }

    @Override
    public String execute(final String input) throws Exception {
        // A null or empty URL logs and returns null instead of throwing, so callers may receive a
        // null body.
        if(input == null || input.length() == 0){
            InstalLog.d("Download task tried to execute null or empty url");
            return null;
        }

        String body = null;
        HttpURLConnection connection = connectionFactory.openConnection(input);
        try{
            checkResponseCode(connection.getResponseCode());
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            body = Strings.fromStream(inputStream);
        }catch (UnknownHostException e){
            throw new ErrorCodeException(NativeErrorCode.CONNECTION_ERROR);
        }catch (SocketTimeoutException e){
            throw new ErrorCodeException(NativeErrorCode.CONNECTION_ERROR);
        }catch (ConnectException e){
            throw new ErrorCodeException(NativeErrorCode.CONNECTION_ERROR);
        }catch (SocketException e){
            throw new ErrorCodeException(NativeErrorCode.CONNECTION_ERROR);
        }catch (EOFException e){
            throw new ErrorCodeException(NativeErrorCode.CONNECTION_ERROR);
        }finally {
            connection.disconnect();
        }
        return body;
    }
}
