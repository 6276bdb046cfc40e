/*
 * Acts as the main menu. On creation it sends the user to registration when the saved user name or
 * ID is missing. Otherwise each menu button, wired from the layout, fades through the shared alpha
 * animation, and a second later opens its screen and closes the menu. IP is the server base
 * address that every request in the app puts in front of its script paths.
 */
package com.torsator.asir.proyecto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class MainActivity extends AppCompatActivity {
    /**
     * Taken from the system property "ip" when set, otherwise the built-in default. Paths such as
     * "/registro.php" are appended directly, so the value has no trailing slash.
     */
    public static final String IP = System.getProperty("ip", "http://proyectofinal.example");
    private Animation animAlpha;

    private Handler handler;
    private Runnable runnable;

    private GoogleApiClient client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences preferencias = getSharedPreferences("mispreferencias", Context.MODE_PRIVATE);
        // Registro writes both keys together. If either is missing, the registration screen opens
        // and this activity finishes, though the rest of onCreate still runs.
        if(!(preferencias.contains("Usuario")&&preferencias.contains("ID"))){
            Intent intent = new Intent(this, Registro.class);
            startActivityForResult(intent, 0);
            finish();
        }


        // Loaded once and reused by every button handler.
        animAlpha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha);

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * The one-second delay on the main looper lets the animation play before the screen changes.
     */
    public void onInstrucciones(View v) {
        v.startAnimation(animAlpha);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                ImageButton btnAlpha = findViewById(R.id.instrucciones);

                // Inside the delayed task, replaces the button's click handling with a listener
                // that only replays the animation.
                btnAlpha.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        view.startAnimation(animAlpha);
                    }
                });
                Intent i = new Intent(getApplicationContext(), Instrucciones.class);
                startActivity(i);
                finish();
            }

        }, 1000);
    }

    /**
     * Same pattern as onInstrucciones, leading to the ranking screen.
     */
    public void onRanking(View v) {
        v.startAnimation(animAlpha);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                ImageButton btnAlpha = findViewById(R.id.clasificacion);
                btnAlpha.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {

                        view.startAnimation(animAlpha);
                    }
                });
                Intent i = new Intent(getApplicationContext(), Clasificacion.class);
                startActivity(i);
                finish();
            }

        }, 1000);
    }

    /**
     * Same pattern, leading to the screen for resuming saved games.
     */
    public void onRecuperar(View v) {
        v.startAnimation(animAlpha);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ImageButton btnAlpha = findViewById(R.id.recuperar);
                btnAlpha.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {

                        view.startAnimation(animAlpha);
                    }
                });
                Intent i = new Intent(getApplicationContext(), Recuperar.class);
                startActivity(i);
                finish();
            }

        }, 1000);
    }

    /**
     * Same pattern, leading to the game screen with no "Partida" extra, unlike a resumed game.
     */
    public void onJuego(View v) {
        v.startAnimation(animAlpha);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ImageButton btnAlpha = findViewById(R.id.juego);
                btnAlpha.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {

                        view.startAnimation(animAlpha);
                    }
                });
                Intent i = new Intent(getApplicationContext(), Juego.class);
                startActivity(i);
                finish();
            }

        }, 1000);
    }

    /**
     * Back only finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
