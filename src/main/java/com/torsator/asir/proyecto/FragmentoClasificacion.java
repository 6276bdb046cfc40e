/*
 * Shows a ranking table. On view creation it picks a filter from the fragment arguments, fetches
 * whitespace-separated ranking text from the server on a background thread, then back on the UI
 * thread turns every three tokens into a table row under one header row. Column widths are
 * computed once in onCreateView and shared by every row, and the counter pos numbers the rows in
 * the order they arrive.
 */
package com.torsator.asir.proyecto;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

public class FragmentoClasificacion extends Fragment {
    private View v;
    /**
     * Widths for the position, user and win/loss columns and the cell padding, all set in
     * onCreateView before any row is built.
     */
    private int pixelsposicion;
    private int pixelsususario;
    private int pixelsvicrrotas;
    private int padding;
    private ListView lv;
    /**
     * Next position number to show. It starts at 1 and only ever grows, so rows added by a later
     * fill continue the numbering.
     */
    private int pos = 1;


    /**
     * Divides by the display's scaled density. With a density of 2.0, an input of 25 gives 12.5,
     * which callers truncate to 12.
     */
    protected static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_fragmento_clasificacion, container, false);

        pixelsposicion = (int) pixelsToSp(getContext(), 25);
        pixelsususario = (int) pixelsToSp(getContext(), 125);
        pixelsvicrrotas = (int) pixelsToSp(getContext(), 100);
        padding = (int) pixelsToSp(getContext(), 10);

        // Lets network calls run on this thread without a StrictMode error; the fetch itself still
        // runs on its own thread.
        StrictMode.ThreadPolicy p = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(p);
        String filtro = getArguments().getString("victorias");
        String filtro2 = getArguments().getString("derrotas");
        String filtroaplicar = "";
        // Only one of the two arguments present selects that filter. Both or neither leave the
        // empty string, which is sent as an empty parameter value.
        if (filtro != null && filtro2 == null) {
            filtroaplicar = "victorias";
        }
        else if (filtro == null && filtro2 != null){
            filtroaplicar = "derrotas";
        }

        conexion(filtroaplicar);

        return v;
    }
    protected void conexion (String datos){


        // The reply is read off the UI thread, then handed back through v.post because table rows
        // may only be added on the UI thread.
        new Thread(() -> {
            try {
                Acceso miphp = new Acceso();
                String datosobtenidos = "";
                InputStream is = miphp.ejecutar(MainActivity.IP+"/clasificacion.php?clasificacion=" + datos);
                Scanner sc = new Scanner(is);
                // Scanner splits on any whitespace, so the tokens are rejoined with single spaces
                // and a trailing one: "ana 5 2\nluis 3 4" becomes "ana 5 2 luis 3 4 ".
                while (sc.hasNext()){
                    datosobtenidos += sc.next() + " ";
                }
                is.close();
                sc.close();
                String resultados = datosobtenidos;
                v.post(() -> mostrarresultados(resultados));
            }
            catch (Exception e){
            }
        }).start();
    }
    protected void mostrarresultados (String datos){

        TableLayout tl = v.findViewById(R.id.tablaclasificacion);

        // Each record is three tokens: user, wins and losses. split drops the trailing empty
        // token, so "ana 5 2 luis 3 4 " gives six entries and two rows, at i=0 and i=3.
        String[] datosseparados = datos.split(" ");
        //Creo la fila de títulos
        for (int i = 0 ; i < datosseparados.length ; i += 3){
                // The header is added once, just before the first data row.
                if (i == 0){
                    String [] encabezado = {getResources().getString(R.string.posicion), getResources().getString(R.string.usuario),
                    getResources().getString(R.string.victorias), getResources().getString(R.string.derrotas)};
                    crearfilas(encabezado,i,tl, true);
                }
                crearfilas(datosseparados, i, tl, false);
        }
        }

    /**
     * Builds one four-cell row and appends it to tl. Header rows read four labels starting at
     * indice. Data rows take the position from pos and read user, wins and losses from indice,
     * indice+1 and indice+2.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void crearfilas(String[] datosseparados,int indice,TableLayout tl, boolean encabezado){

        TableRow tr = new TableRow(getContext());
        tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        for(int j = 0 ; j < 4 ; j ++){
            TextView tv = new TextView(getContext());
            tv.setPadding(0, padding, padding, padding);
            tv.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tv.setTextColor(Color.WHITE);
            // Header cells are forced to a single line and drawn in black, while data cells keep
            // the white set above.
            if (encabezado){
                switch (j){
                    case 0: tv.setText( "" + datosseparados[indice]);
                        tv.setWidth(pixelsposicion);
                        break;
                    case 1: tv.setText( "" + datosseparados[indice+1]);
                        tv.setWidth(pixelsususario);
                        break;
                    case 2: tv.setText( "" + datosseparados[indice+2]);
                        tv.setWidth(pixelsvicrrotas);
                        break;
                    case 3: tv.setText( "" + datosseparados[indice+3]);
                        tv.setWidth(pixelsvicrrotas);
                        break;
                }
                tv.setSingleLine(true);
                tv.setTextColor(Color.BLACK);
            }else {
            switch (j) {
                case 0:
                        // The shown position comes from the counter, not the server data, so it
                        // reflects the order of records in the reply.
                        tv.setText("" + pos);
                        pos++;
                    tv.setWidth(pixelsposicion);
                break;
                case 1:
                    tv.setText("" + datosseparados[indice]);
                    tv.setWidth(pixelsususario);
                break;
                case 2:
                    tv.setText("" + datosseparados[indice + 1]);
                    tv.setWidth(pixelsvicrrotas);
                break;
                case 3:
                    tv.setText("" + datosseparados[indice + 2]);
                    tv.setWidth(pixelsvicrrotas);
                    break;

            }
            }
            tv.setSingleLine();
            tr.addView(tv);
        }

        tl.addView(tr, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));



    }




}
