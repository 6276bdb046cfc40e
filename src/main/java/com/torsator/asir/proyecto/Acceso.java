/*
 * Opens an HTTP connection to the given address after turning each space into %20, and returns the
 * response stream, or the field's earlier value (null at first) if any step throws.
 */
package com.torsator.asir.proyecto;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Acceso {

    InputStream is;

    public InputStream ejecutar(String txt) {
        try {
            URL url = new URL(txt.replaceAll(" ", "%20"));
            HttpURLConnection urlCnn = (HttpURLConnection) url.openConnection();
            urlCnn.connect();
            is = urlCnn.getInputStream();
        } catch (Exception e) {
        }
        return is;
    }
}
