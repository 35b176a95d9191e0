/*
 * Downloads an image URL as a task and decodes the bytes into a Bitmap. execute opens a connection
 * through the injected ConnectionManager, rejects non-200 status codes through
 * StringDownloader.checkResponseCode, reads the body with readResponseBytes and disconnects in
 * finally on success or failure. readResponseBytes bounds its reads by the declared content length
 * when one is known.
 */
package com.dallero.nativeads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dallero.common.task.TaskRunner;
import com.dallero.common.util.ConnectionManager;
import com.dallero.common.util.log.InstalLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class BitmapDownloader extends TaskRunner<String,Bitmap> {
    private ConnectionManager connectionFactory;

    public BitmapDownloader(ConnectionManager connectionFactory){
        this.connectionFactory = connectionFactory;
    }

    @Override
    public Bitmap execute(String input) throws Exception {
        Bitmap bitmap = null;
        // A null or empty URL logs and returns null instead of throwing, so the task result is a
        // null bitmap.
        if(input == null || input.length() == 0) {
            InstalLog.d("Download task tried to execute null or empty url");
            return null;
        }
        HttpURLConnection connection = connectionFactory.openConnection(input);
        try{
            StringDownloader.checkResponseCode(connection.getResponseCode());
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            byte[] bytes = readResponseBytes(inputStream,connection.getContentLength());
            // decodeByteArray returns null when the bytes are not a decodable image, so null can
            // also mean an unusable body.
            bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        }finally {
            connection.disconnect();
        }
        return bitmap;
    }

    public static byte[] readResponseBytes(InputStream inputStream, int length) throws IOException {
        byte[] bytes;
        if(inputStream == null){
            bytes = new byte[0];
        } else  {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // A negative length, such as -1 for an unknown content length, reads to end of stream;
            // otherwise exactly length bytes are expected, e.g. 10000 reads 8192 then 1808, and a
            // stream ending at 5000 throws EOFException.
            long remaining = length < 0 ? Long.MAX_VALUE : length;
            while(remaining > 0){
                int read = inputStream.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if(read == -1){
                    if(length >= 0){
                        throw new EOFException();
                    }
                    break;
                }
                outputStream.write(buffer, 0, read);
                remaining -= read;
            }
            bytes = outputStream.toByteArray();
        }
        return bytes;
    }
}
