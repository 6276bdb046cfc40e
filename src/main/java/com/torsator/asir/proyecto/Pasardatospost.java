/*
 * Sends a request body to a URL and returns the whole reply as one string builder, with lines
 * joined and no separators. A failure shows a connection-error toast on the main thread and
 * returns whatever was read up to that point.
 */
package com.torsator.asir.proyecto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Pasardatospost {
    /**
     * Replaced by a new builder on every call, so a builder returned earlier is not changed by
     * later calls.
     */
    StringBuilder sb = new StringBuilder("");
    Context c;

    Pasardatospost(Context contexto){
        // Keeps only the application context, which the error toast uses.
        c = contexto.getApplicationContext();
    }



    public StringBuilder pasarrecivirdatos (String datos, String url){
        URL urlcon = null;
        sb = new StringBuilder();
        try {
            urlcon = new URL(url);
            URLConnection con = urlcon.openConnection();
            // Enabling output makes an HTTP connection send a POST with datos as the body.
            con.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
            wr.write(datos);
            wr.flush();
            wr.close();
            BufferedReader lectura = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String linea;
            // readLine strips line endings, so a reply of "a\nb" comes back as "ab".
            while ((linea = lectura.readLine()) != null) {
                sb.append(linea);
            }
            lectura.close();
        }
        catch (MalformedURLException e) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(c, R.string.errorconexion, Toast.LENGTH_LONG).show());
        }
        catch (IOException e){
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(c, R.string.errorconexion, Toast.LENGTH_LONG).show());
        }

        return sb;
    }
}
