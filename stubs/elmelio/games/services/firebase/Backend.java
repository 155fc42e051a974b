// Stand-in for the Firebase backend: sign-in, the game server (pairs two seeking players of this process and relays
// what one sends to the other), the players' ratings and the avatar storage.
package elmelio.games.services.firebase;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    public interface Peer {
        void receive(String message);
    }

    public static final Map<String, Float> ratings = new HashMap<>();
    public static final List<String> avatars = new ArrayList<>(), approved = new ArrayList<>();
    private static final Map<Peer, String> names = new HashMap<>();
    private static final Map<Peer, Peer> pairs = new HashMap<>();
    private static Peer waiting;

    public static String signIn(Peer peer, String webClientId) {
        String name = "Player " + (names.size() + 1);
        names.put(peer, name);
        ratings.put(name, 1200f);
        avatars.add(name + ".png");
        return name;
    }

    public static void seek(Peer peer, boolean seeking) {
        if (!seeking || waiting == null || waiting == peer) {
            waiting = seeking ? peer : waiting == peer ? null : waiting;
            return;
        }
        pairs.put(peer, waiting);
        pairs.put(waiting, peer);
        waiting.receive("start WHITE " + names.get(peer));
        peer.receive("start BLACK " + names.get(waiting));
        waiting = null;
    }

    public static void send(Peer from, String message) {
        Peer to = pairs.get(from);
        if (to != null) {
            new Handler(Looper.getMainLooper()).post(() -> to.receive(message));
        }
    }

    public static void leave(Peer peer) {
        send(peer, "leave");
        pairs.remove(pairs.remove(peer));
    }
}
