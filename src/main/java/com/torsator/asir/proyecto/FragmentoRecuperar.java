/*
 * Lists the user's saved games and opens the one tapped. onCreateView chooses whose turn to list
 * from the arguments, then posts the stored user ID and that turn to the server on a background
 * thread. It splits the reply into two parallel lists: display labels at even positions and game
 * IDs at odd ones. The list view shows the labels, and a tap looks up the ID with the same index
 * and starts the game screen with it.
 */
package com.torsator.asir.proyecto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FragmentoRecuperar extends Fragment {

    ListView lv;
    /**
     * Display labels (the even entries of the reply) and game IDs (the odd entries); index i in
     * one pairs with index i in the other.
     */
    ArrayList<String> par;
    ArrayList<String> impar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragmento_recuperar, container, false);
        String miturno = getArguments().getString("tuturno");
        String suturno = getArguments().getString("suturno");
        String turnoaplicar = "";
        // "suturno" is used only when that argument alone is present. Every other case, including
        // both or neither, falls back to "miturno".
        if (miturno != null && suturno == null) {
            turnoaplicar = "miturno";
        } else if (miturno == null && suturno != null) {
            turnoaplicar = "suturno";

        } else {
            turnoaplicar = "miturno";

        }
        StrictMode.ThreadPolicy p = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(p);

        SharedPreferences preferencias = getActivity().getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
        // The ID saved at registration; an empty string is sent if none is stored.
        String idusuario = preferencias.getString("ID", "");

        lv = v.findViewById(R.id.listaturnojugador);

        try {

            // Form-encoded body, for example idusuario=7&turno=miturno.
            String datos = URLEncoder.encode("idusuario", "UTF-8") + "=" +
                    URLEncoder.encode(idusuario, "UTF-8");
            datos += "&" + URLEncoder.encode("turno", "UTF-8") + "=" +
                    URLEncoder.encode(turnoaplicar, "UTF-8");

            String urllistaturno = MainActivity.IP+"/listaturnos.php";

            Pasardatospost acceso = new Pasardatospost(getActivity().getApplicationContext());
            String peticion = datos;
            new Thread(() -> {
                StringBuilder sb = acceso.pasarrecivirdatos(peticion, urllistaturno);
                // The reply is one string with records joined by "%&%&%&". For example,
                // "A%&%&%&12%&%&%&B%&%&%&15" yields labels [A, B] and IDs [12, 15].
                String[] resultado = sb.toString().split("%&%&%&");
                par = new ArrayList<>();
                impar = new ArrayList<>();
                for (int i = 0; i < resultado.length; i++) {
                    if (i % 2 == 0) {
                        par.add(resultado[i]);
                    } else {
                        impar.add(resultado[i]);
                    }

                }
                // The adapter and click listener are set through lv.post because the view may only
                // be touched on the UI thread.
                lv.post(() -> {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, par);
                    lv.setAdapter(adapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String selectedFromList = (String) (lv.getItemAtPosition(position));
                            String idpartida = "";
                            for (int i = 0; i < par.size(); i++) {
                                // Both the tapped index and the text must match, so duplicate
                                // labels still resolve to their own ID. Tapping B in the example
                                // above gives "15".
                                if (selectedFromList.equals(par.get(i)) && position == i) {
                                    // A label with no ID after it (an odd record count) leaves
                                    // idpartida empty, and then nothing is opened.
                                    try {
                                        idpartida = "" + impar.get(i);
                                        break;
                                    } catch (ArrayIndexOutOfBoundsException e) {

                                    } catch (IndexOutOfBoundsException f) {

                                    }
                                }
                            }
                            if (!idpartida.equals("")) {
                                cargarjuego(idpartida);
                            }
                        }
                    });
                });
            }).start();
        } catch (UnsupportedEncodingException e) {
            Toast mensaje = Toast.makeText(getActivity().getApplicationContext(), R.string.errorconexion, Toast.LENGTH_LONG);
            mensaje.show();
        }
        return v;
    }

    /**
     * Passes the game ID to the game screen under the "Partida" extra, then finishes the host
     * activity so that going back does not return here.
     */
    public void cargarjuego(String indice) {
        Intent intent = new Intent(getActivity(), Juego.class);
        intent.putExtra("Partida", indice);
        getActivity().startActivityForResult(intent, 0);
        getActivity().finish();
    }
}
