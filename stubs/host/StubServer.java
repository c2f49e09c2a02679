// Stand-in for the app's online services (track lists, search, streams, lyrics, album art, images): a loopback HTTP server over catalogue.json that their hosts are sent to.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves, from catalogue.json and the files beside it, what the app's online jobs read:
 * a playlist as a fanburst-style array (/playlists/CODE/tracks) or a soundcloud-style object
 * (/playlists/CODE), track search (/tracks/search, PAGE_SIZE tracks a page, pages from 1), a
 * track's stream (/tracks/ID/stream), kugou-style lyrics search and download (/search,
 * /download), a lyrics page (/lyrics/ARTIST/TITLE.html), last.fm-style album info
 * (/2.0/?method=album.getinfo) and the catalogue's images. Other paths get 404. start() runs it
 * on the loopback interface and sends the http and https URLs of the catalogue's hosts to it,
 * path and query kept.
 */
public class StubServer {

    private static final int PAGE_SIZE = 5;
    private static JSONObject catalogue;
    private static final Set<String> imagePaths = new HashSet<>();

    public static synchronized void start() throws IOException, JSONException {
        // The server and the URL handler factory are JVM-wide, while each Robolectric sandbox
        // loads this class anew.
        if (System.getProperty("host.StubServer") != null)
            return;
        catalogue = new JSONObject(new String(read("catalogue.json"), "UTF-8"));
        final Set<String> hosts = new HashSet<>();
        for (int i = 0; i < catalogue.getJSONArray("hosts").length(); i++)
            hosts.add(catalogue.getJSONArray("hosts").getString(i));
        for (int i = 0; i < catalogue.getJSONArray("images").length(); i++)
            imagePaths.add(URI.create(catalogue.getJSONArray("images").getString(i)).getPath());
        for (JSONObject track : tracks())
            imagePaths.add(URI.create(track.getString("art")).getPath());
        for (int i = 0; i < catalogue.getJSONArray("albums").length(); i++)
            imagePaths.add(URI.create(catalogue.getJSONArray("albums").getJSONObject(i).getString("art")).getPath());

        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                serve(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        // Started from a daemon thread, whose daemon flag the server's thread takes, so that the
        // server doesn't keep the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }

        // URLs made before the factory is set keep the JDK's handlers.
        final URL base = new URL("http", server.getAddress().getHostString(), server.getAddress().getPort(), "/");
        final URL https = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return (hosts.contains(u.getHost()) ? new URL(base, u.getFile())
                        : new URL(protocol.equals("http") ? base : https, u.toString())).openConnection();
            }

            @Override
            protected int getDefaultPort() {
                return protocol.equals("http") ? 80 : 443;
            }
        });
        System.setProperty("host.StubServer", base.toString());
    }

    private static void serve(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String[] part = path.split("/");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        JSONArray playlist = part.length > 2 && part[1].equals("playlists") ? catalogue.getJSONObject("playlists").optJSONArray(part[2]) : null;
        byte[] body = null;
        String type = "application/json";

        if (playlist != null && (part.length == 3 || part.length == 4 && part[3].equals("tracks"))) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < playlist.length(); i++)
                list.put(part.length == 4 ? fanburst(track(playlist.getString(i))) : soundcloud(track(playlist.getString(i))));
            body = (part.length == 4 ? list : new JSONObject().put("tracks", list)).toString().getBytes("UTF-8");
        } else if (path.equals("/tracks/search")) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject track : tracks())
                if (matches(track, query.get("query").split(" ")))
                    found.add(fanburst(track));
            int from = (Integer.parseInt(query.get("page")) - 1) * PAGE_SIZE;
            List<JSONObject> page = from < 0 ? new ArrayList<JSONObject>() : found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size()));
            body = new JSONArray(page).toString().getBytes("UTF-8");
        } else if (part.length == 4 && part[1].equals("tracks") && part[3].equals("stream") && track(part[2]) != null) {
            body = read("tone.wav");
            type = "audio/wav";
        } else if (path.equals("/search")) {
            JSONArray candidates = new JSONArray();
            for (JSONObject track : tracks())
                if (track.has("lrc") && matches(track, query.get("keyword").split("-")))
                    candidates.put(new JSONObject().put("id", track.getString("id")).put("accesskey", track.getString("accesskey")));
            body = new JSONObject().put("candidates", candidates).toString().getBytes("UTF-8");
        } else if (path.equals("/download")) {
            JSONObject track = track(query.get("id"));
            if (track != null && track.has("lrc") && track.getString("accesskey").equals(query.get("accesskey")))
                body = new JSONObject().put("content", Base64.getEncoder().encodeToString(read(track.getString("lrc")))).toString().getBytes("UTF-8");
        } else if (part.length == 4 && part[1].equals("lyrics")) {
            for (JSONObject track : tracks())
                if (track.has("lrc") && part[2].equals(squash(track.getString("artist"))) && part[3].equals(squash(track.getString("title")) + ".html")) {
                    String lyrics = new String(read(track.getString("lrc")), "UTF-8").replaceAll("\\[[^\\]]*\\]", "").replace("\n", "<br>");
                    body = String.format(new String(read("page.html"), "UTF-8"), track.getString("artist"), track.getString("title"), lyrics).getBytes("UTF-8");
                    type = "text/html; charset=utf-8";
                }
        } else if (path.equals("/2.0/") && "album.getinfo".equals(query.get("method"))) {
            JSONObject album = album(query.get("artist"), query.get("album"));
            body = (album == null ? new JSONObject().put("error", 6).put("message", "Album not found").put("links", new JSONArray())
                    : new JSONObject().put("album", album)).toString().getBytes("UTF-8");
        } else if (imagePaths.contains(path)) {
            body = read("placeholder.jpg");
            type = "image/jpeg";
        }

        if (body != null)
            exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null)
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        exchange.close();
    }

    /** A track as the fanburst-style lists give it: duration in seconds. */
    private static JSONObject fanburst(JSONObject track) throws JSONException {
        return new JSONObject().put("id", track.getString("id")).put("title", track.getString("title"))
                .put("image_url", track.getString("art")).put("duration", track.getInt("duration"));
    }

    /** A track as the soundcloud-style playlists give it: duration in milliseconds. */
    private static JSONObject soundcloud(JSONObject track) throws JSONException {
        return new JSONObject().put("id", track.getLong("id")).put("title", track.getString("title"))
                .put("duration", track.getInt("duration") * 1000L).put("artwork_url", track.getString("art"));
    }

    /** A catalogue album as last.fm's album.getinfo gives it, its art in the four sizes; null if the catalogue has no such album (case ignored). */
    private static JSONObject album(String artist, String name) throws JSONException {
        for (int i = 0; i < catalogue.getJSONArray("albums").length(); i++) {
            JSONObject album = catalogue.getJSONArray("albums").getJSONObject(i);
            if (album.getString("artist").equalsIgnoreCase(artist) && album.getString("album").equalsIgnoreCase(name)) {
                JSONArray images = new JSONArray();
                for (String size : new String[]{"small", "medium", "large", "extralarge"})
                    images.put(new JSONObject().put("#text", album.getString("art")).put("size", size));
                return new JSONObject().put("name", album.getString("album")).put("artist", album.getString("artist")).put("image", images);
            }
        }
        return null;
    }

    /** Whether every word occurs in the track's title or artist, case ignored. */
    private static boolean matches(JSONObject track, String... words) throws JSONException {
        for (String word : words) {
            String lower = word.trim().toLowerCase();
            if (!track.getString("title").toLowerCase().contains(lower) && !track.getString("artist").toLowerCase().contains(lower))
                return false;
        }
        return true;
    }

    /** The lyrics page's path segment for a name: spaces removed, lower case. */
    private static String squash(String name) {
        return name.replace(" ", "").toLowerCase();
    }

    private static List<JSONObject> tracks() throws JSONException {
        List<JSONObject> tracks = new ArrayList<>();
        for (int i = 0; i < catalogue.getJSONArray("tracks").length(); i++)
            tracks.add(catalogue.getJSONArray("tracks").getJSONObject(i));
        return tracks;
    }

    private static JSONObject track(String id) throws JSONException {
        for (JSONObject track : tracks())
            if (track.getString("id").equals(id))
                return track;
        return null;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
