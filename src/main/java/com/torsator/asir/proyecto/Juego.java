/*
 * Runs one guess-the-number game for the saved user against the server. The first number typed
 * becomes the player's secret and opens or joins a game. Later numbers are guesses, compared
 * locally with the rival's secret. Every action goes through enviar, which posts the game and user
 * ids to a server page, and then estado copies the five-field status reply into the shared
 * PartidaUsuario and updates the screen. A main-thread Handler repeats estado every 3 seconds
 * until the game ends, and onDestroy removes it; a "Partida" extra resumes an existing game.
 */
package com.torsator.asir.proyecto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Juego extends Pantalla {
    /**
     * Single game state, read and written by onNumero, estado and the poll.
     */
    private PartidaUsuario partida = new PartidaUsuario();
    private TextView tvestado;
    private TextView tvpista;
    private EditText etnumero;

    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juego);
        // Lifts the thread checks, so the server requests that enviar makes on the main thread are
        // not stopped by the default network-on-main-thread rule.
        StrictMode.ThreadPolicy p = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(p);

        tvestado = findViewById(R.id.tvestado);
        tvpista = findViewById(R.id.tvpista);
        etnumero = findViewById(R.id.etnumero);

        SharedPreferences preferencias = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
        // An empty ID is sent when no user was saved.
        partida.setIdUsuario(preferencias.getString("ID", ""));
        String idpartida = getIntent().getStringExtra("Partida");
        // A "Partida" extra resumes that game: the recovered flag lets estado take this player's
        // own number from the server, and estado runs at once so the screen shows whose turn it
        // is.
        if (idpartida != null) {
            partida.setIdPartida(idpartida);
            partida.setRecuperado(true);
            estado();
        } else {
            tvestado.setText(R.string.introducenumero);
        }

        // Pregunta por el estado de la partida cada 3 segundos hasta que termine
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                // No game id yet means no number has been sent, so there is nothing to ask about.
                if (!partida.getIdPartida().equals("")) {
                    estado();
                }
                // Not rescheduling after the end stops the polling for good.
                if (!partida.isFin()) {
                    handler.postDelayed(this, 3000);
                }
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    public void onNumero(View v) {
        String numero = etnumero.getText().toString();
        if (numero.equals("")) {
            Toast.makeText(getApplicationContext(), R.string.numerovacio, Toast.LENGTH_SHORT).show();
        } else if (partida.getNumFijo().equals("")) {
            partida.setNumFijo(numero);
            partida.setIdPartida(enviar("nuevapartida.php", "&numero=" + numero));
            estado();
        } else if (partida.isFin() || !partida.getTurno().equals(partida.getIdUsuario())) {
            Toast.makeText(getApplicationContext(), R.string.noturno, Toast.LENGTH_SHORT).show();
        } else {
            partida.setNumTemp1(numero);
            // The rival's number minus the guess: rival 7 and guess 5 give 2, so the hint is
            // mayor; guess 50 against 42 gives -8, so the hint is menor.
            int diferencia = Integer.parseInt(partida.getNumRival()) - Integer.parseInt(partida.getNumTemp1());
            if (diferencia == 0) {
                // An exact hit ends the game through finpartida; only onRendirse sets rendicion.
                finpartida();
            } else {
                tvpista.setText(getString(diferencia > 0 ? R.string.mayor : R.string.menor, numero));
                // A miss passes the turn to the rival before estado reads the new state.
                enviar("pasarturno.php", "");
                estado();
            }
        }
        // The field is cleared in every branch, including rejected ones.
        etnumero.setText("");
    }

    public void onRendirse(View v) {
        // Surrender needs a game id and an unfinished game, so it does nothing before the first
        // number or a second time.
        if (!partida.isFin() && !partida.getIdPartida().equals("")) {
            partida.rendicion = true;
            finpartida();
        }
    }

    private void finpartida() {
        enviar("finpartida.php", "&rendicion=" + partida.rendicion);
        estado();
    }

    // Respuesta: cantidadusuarios turno numFijo numRival ganador
    private void estado() {
        String[] datos = enviar("estadopartida.php", "").split(" ");
        // An empty or malformed reply leaves all state as it was.
        if (datos.length < 5) {
            return;
        }
        partida.setCantidadusuarios(datos[0]);
        partida.setTurno(datos[1]);
        // A new game already holds the number typed here, so only a recovered one takes it from
        // the reply.
        if (partida.isRecuperado()) {
            partida.setNumFijo(datos[2]);
        }
        partida.setNumRival(datos[3]);
        partida.setGanador(datos[4]);

        // "-1" means no winner yet; any other value marks the end, which also stops the poll.
        if (!partida.getGanador().equals("-1")) {
            partida.setFin(true);
            aviso(partida.getGanador().equals(partida.getIdUsuario()) ? R.string.ganado : R.string.perdido);
        } else if (partida.getCantidadusuarios().equals("1")) {
            tvestado.setText(R.string.esperando);
        } else if (partida.getTurno().equals(partida.getIdUsuario())) {
            if (!partida.isNotificacionturno()) {
                aviso(R.string.notificacionturno);
                partida.setNotificacionturno(true);
                partida.setNotificacionnoturno(false);
            }
        } else if (!partida.isNotificacionnoturno()) {
            aviso(R.string.notificacionnoturno);
            partida.setNotificacionnoturno(true);
            partida.setNotificacionturno(false);
        }
    }

    private void aviso(int texto) {
        tvestado.setText(texto);
        Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_SHORT).show();
    }

    private String enviar(String pagina, String datos) {
        // Every request starts with both ids, so callers' extra fields must begin with "&", as in
        // "&numero=42".
        datos = "idpartida=" + partida.getIdPartida() + "&idusuario=" + partida.getIdUsuario() + datos;
        Pasardatospost acceso = new Pasardatospost(this);
        return acceso.pasarrecivirdatos(datos, MainActivity.IP + "/" + pagina).toString();
    }

    @Override
    protected void onDestroy() {
        // Without this the poll would keep calling the server after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
