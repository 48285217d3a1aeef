/*
 * Fetches a page with an HTTP GET through the Apache client and returns its body as one string.
 * The connection timeout is 4 s and the socket read timeout is 5 s. Errors are logged, not thrown,
 * so the caller gets whatever text was read before the failure, or an empty string if nothing was
 * read.
 */
package com.fenrezo.helidroid_full2;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Http {
	
	public static String getPage(String url) {

        // This buffer is what gets returned, so it stays empty if the request fails before the
        // first line is read.
        StringBuffer stringBuffer = new StringBuffer("");
        BufferedReader bufferedReader = null;
        try {
            HttpGet httpGet = new HttpGet();
            URI uri = new URI(url);
            httpGet.setURI(uri);
            HttpParams httpParameters = new BasicHttpParams();
            // Both values are milliseconds: 4000 limits connection setup and 5000 limits each wait
            // for socket data.
            int timeoutConnection = 4000; 
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse httpResponse = httpClient.execute(httpGet);

            InputStream inputStream = httpResponse.getEntity().getContent();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // readLine strips line endings, so one \n is added back per line, including after a
            // final line that had none.
            String ligneCodeHTML = bufferedReader.readLine();
            while(ligneCodeHTML!= null){
                stringBuffer.append(ligneCodeHTML );
                stringBuffer.append("\n");
                ligneCodeHTML = bufferedReader.readLine();
            }
        } catch(Exception ex){
        	Log.e("Heli", "erreur" + ex.getMessage());
        } finally{
           if(bufferedReader != null){
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                	Log.e("Heli", "erreur" + ex.getMessage());
                }
            }
        }

        return stringBuffer.toString();
    }

}
