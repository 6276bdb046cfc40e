// Stand-in for the game's server, which is not part of the project: it answers the PHP pages that the app
// calls, with the users and games kept in memory while it runs. Start: java -cp target/classes servidor.Servidor 8080
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Servidor {

    static class Usuario {
        String id;
        String nombre;
        int victorias;
        int derrotas;
    }

    // jugadores[0] abrió la partida y jugadores[1] se unió; numeros[i] es el número secreto de jugadores[i]
    static class Partida {
        String id;
        String[] jugadores = new String[2];
        String[] numeros = {"-1", "-1"};
        String turno = "-1";
        String ganador = "-1";
    }

    private final List<Usuario> usuarios = new ArrayList<>();
    private final List<Partida> partidas = new ArrayList<>();
    private final HttpServer http;

    public Servidor(int puerto) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        http.createContext("/", this::atender);
        http.start();
    }

    public int puerto() {
        return http.getAddress().getPort();
    }

    public void parar() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Servidor servidor = new Servidor(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("-Dip=http://127.0.0.1:" + servidor.puerto());
    }

    private synchronized void atender(HttpExchange intercambio) throws IOException {
        Map<String, String> campos = campos(intercambio.getRequestURI().getRawQuery());
        campos.putAll(campos(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String respuesta = responder(intercambio.getRequestURI().getPath().substring(1), campos);
        byte[] bytes = respuesta.getBytes(StandardCharsets.UTF_8);
        intercambio.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(bytes);
        }
    }

    private static Map<String, String> campos(String texto) {
        Map<String, String> campos = new HashMap<>();
        if (texto != null) {
            for (String par : texto.split("&")) {
                String[] partes = par.split("=", 2);
                if (partes.length == 2) {
                    campos.put(partes[0], URLDecoder.decode(partes[1], StandardCharsets.UTF_8));
                }
            }
        }
        return campos;
    }

    private String responder(String pagina, Map<String, String> campos) {
        String idusuario = campos.get("idusuario");
        Partida partida = null;
        for (Partida p : partidas) {
            if (p.id.equals(campos.get("idpartida"))) {
                partida = p;
            }
        }
        switch (pagina) {
            case "validarregistro.php":
                return usuario(campos.get("nombre")) != null ? "existe" : "noexiste";
            case "registro.php":
                if (usuario(campos.get("nombre")) != null) {
                    return "error";
                }
                Usuario nuevo = new Usuario();
                nuevo.id = "" + (usuarios.size() + 1);
                nuevo.nombre = campos.get("nombre");
                usuarios.add(nuevo);
                return "correcto";
            case "obtenerid.php":
                Usuario registrado = usuario(campos.get("nombre"));
                return registrado == null ? "" : registrado.id;
            case "clasificacion.php":
                return clasificacion(campos.get("clasificacion"));
            case "listaturnos.php":
                return listaturnos(idusuario, "miturno".equals(campos.get("turno")));
            case "nuevapartida.php":
                return nuevapartida(idusuario, campos.get("numero"));
            case "estadopartida.php":
                int yo = idusuario.equals(partida.jugadores[0]) ? 0 : 1;
                return (partida.jugadores[1] == null ? 1 : 2) + " " + partida.turno + " " + partida.numeros[yo] + " "
                        + partida.numeros[1 - yo] + " " + partida.ganador;
            case "pasarturno.php":
                partida.turno = rival(partida, idusuario);
                return "correcto";
            case "finpartida.php":
                if (!partida.ganador.equals("-1")) {
                    return "error";
                }
                boolean rendicion = "true".equals(campos.get("rendicion"));
                String ganador = rendicion ? rival(partida, idusuario) : idusuario;
                String perdedor = rendicion ? idusuario : rival(partida, idusuario);
                if (ganador != null && perdedor != null) {
                    porId(ganador).victorias++;
                    porId(perdedor).derrotas++;
                }
                partida.ganador = ganador == null ? "0" : ganador;
                partida.turno = "-1";
                return "correcto";
            default:
                return "";
        }
    }

    private Usuario usuario(String nombre) {
        for (Usuario u : usuarios) {
            if (u.nombre.equals(nombre)) {
                return u;
            }
        }
        return null;
    }

    private Usuario porId(String id) {
        return usuarios.get(Integer.parseInt(id) - 1);
    }

    private static String rival(Partida partida, String idusuario) {
        return idusuario.equals(partida.jugadores[0]) ? partida.jugadores[1] : partida.jugadores[0];
    }

    private String clasificacion(String columna) {
        List<Usuario> orden = new ArrayList<>(usuarios);
        if ("victorias".equals(columna)) {
            orden.sort(Comparator.comparingInt((Usuario u) -> u.victorias).reversed());
        } else if ("derrotas".equals(columna)) {
            orden.sort(Comparator.comparingInt((Usuario u) -> u.derrotas).reversed());
        }
        StringBuilder sb = new StringBuilder();
        for (Usuario u : orden) {
            sb.append(u.nombre).append(' ').append(u.victorias).append(' ').append(u.derrotas).append(' ');
        }
        return sb.toString().trim();
    }

    // Partidas sin terminar del usuario en las que le toca (miturno) o no le toca jugar
    private String listaturnos(String idusuario, boolean miturno) {
        List<String> lista = new ArrayList<>();
        for (Partida p : partidas) {
            boolean juega = idusuario.equals(p.jugadores[0]) || idusuario.equals(p.jugadores[1]);
            if (juega && p.ganador.equals("-1") && idusuario.equals(p.turno) == miturno) {
                String rival = rival(p, idusuario);
                String texto = "Partida " + p.id + " contra " + (rival == null ? "nadie aún" : porId(rival).nombre);
                lista.add(texto + "%&%&%&" + p.id);
            }
        }
        return String.join("%&%&%&", lista);
    }

    // Se une a la partida más antigua de otro usuario que espera rival, o abre una nueva
    private String nuevapartida(String idusuario, String numero) {
        for (Partida p : partidas) {
            if (p.jugadores[1] == null && p.ganador.equals("-1") && !p.jugadores[0].equals(idusuario)) {
                p.jugadores[1] = idusuario;
                p.numeros[1] = numero;
                p.turno = p.jugadores[0];
                return p.id;
            }
        }
        Partida p = new Partida();
        p.id = "" + (partidas.size() + 1);
        p.jugadores[0] = idusuario;
        p.numeros[0] = numero;
        partidas.add(p);
        return p.id;
    }
}
