/*
 * Sends a tracking request body as UTF-8 in a POST to its URL and reports success as a Boolean.
 */
package com.dallero.nativeads;

import com.dallero.common.task.TaskRunner;
import com.dallero.common.util.ConnectionManager;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

public class TrackingPoster extends TaskRunner<TrackingRequest,Boolean> {
    private ConnectionManager connectionFactory;

    public TrackingPoster(ConnectionManager connectionFactory){
        this.connectionFactory = connectionFactory;
    }

    @Override
    public Boolean execute(TrackingRequest params) throws Exception {
        HttpURLConnection connection = null;
        try{
            connection = connectionFactory.openConnection(params.url);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            // Output must be enabled before getOutputStream, or HttpURLConnection refuses to open
            // a request body.
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
            writer.write(params.body);
            writer.flush();
            writer.close();
            outputStream.close();
            // Only status 200 counts as success; other codes return false, while connection or
            // write errors throw.
            return connection.getResponseCode() == 200;
        }finally {
            // The connection stays null only when openConnection itself threw, so there is nothing
            // to disconnect then.
            if(connection != null)
                connection.disconnect();
        }
    }
}
