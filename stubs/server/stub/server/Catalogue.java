/*
 * Stand-in for the app's backend server: its catalogue, read from the data file catalogue.json
 * (artists, albums / podcasts / singles with tracks, radios with schedules, videos, packages, ads,
 * slider, occasions, poll, competition groups with voices), with the lookups the server needs.
 */
package stub.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Catalogue {

    /** The offset of the app's clock (it adds 3.5 hours to the server's UTC times). */
    static final ZoneOffset LOCAL = ZoneOffset.ofHoursMinutes(3, 30);
    static final String FILE = "stubs/server/stub/server/catalogue.json";

    /** Any sellable or playable thing: album, podcast, single, track, radio, video, package, voice, group. */
    static final class Item {
        int id, price, discount, isVip, score, plays, likes, duration, trackId, days;
        String name, kind, artist, singer, genre, released, description, lyrics, startDate, expireDate;
        boolean selective, hasAds = true;
        List<String> occasions = new ArrayList<>();
        List<Integer> ads = new ArrayList<>(), items = new ArrayList<>();
        List<Item> tracks = new ArrayList<>();
        List<Program> schedule = new ArrayList<>();
        transient Item parent;
        transient String pathCode;
    }

    static final class Program {
        String name, start, type;
    }

    static final class Artist {
        String code, firstName, lastName, nickname, description, email;
        int followers;

        String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    static final class Ad {
        int id, duration;
        String name, playPosition, from, to;
        boolean skippable, clickable;
    }

    static final class Occasion {
        String id, title, from, to;
    }

    static final class Slide {
        String type, name;
        int id;
    }

    static final class Poll {
        int id;
        String name;
        List<Question> questions = new ArrayList<>();
    }

    static final class Question {
        int id;
        String title;
        List<Choice> choices = new ArrayList<>();
    }

    static final class Choice {
        int id;
        String title;
    }

    static final class Competition {
        String from, to;
        List<Item> groups = new ArrayList<>();
    }

    static final class Data {
        Map<String, String> about = new HashMap<>(), selectives = new HashMap<>();
        List<Occasion> occasions = new ArrayList<>();
        List<Artist> artists = new ArrayList<>();
        List<Item> albums = new ArrayList<>(), radios = new ArrayList<>(), videos = new ArrayList<>(),
                packages = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<Slide> slider = new ArrayList<>();
        Poll poll;
        Competition competition = new Competition();
    }

    final Data data;
    final Map<Integer, Item> byId = new HashMap<>();
    final Map<String, Item> byPath = new HashMap<>();
    final Map<String, Artist> artists = new LinkedHashMap<>();
    final Map<Integer, Ad> ads = new HashMap<>();
    final Map<Integer, Item> videoOfTrack = new HashMap<>();

    private Catalogue(Data data) {
        this.data = data;
        for (Artist a : data.artists) {
            artists.put(a.code, a);
        }
        for (Ad a : data.ads) {
            ads.put(a.id, a);
        }
        for (Item a : data.albums) {
            add(a, null, a.kind);
            for (Item t : a.tracks) {
                add(t, a, "track");
            }
        }
        for (Item r : data.radios) {
            add(r, null, "radio");
        }
        for (Item v : data.videos) {
            add(v, null, "video");
            if (v.trackId != 0) {
                videoOfTrack.put(v.trackId, v);
            }
        }
        for (Item p : data.packages) {
            add(p, null, "package");
        }
        for (Item g : data.competition.groups) {
            g.kind = "group";
            for (Item v : g.tracks) {
                add(v, g, "voice");
            }
        }
    }

    private void add(Item it, Item parent, String kind) {
        it.parent = parent;
        it.kind = kind;
        if (parent != null) {
            if (it.artist == null) {
                it.artist = parent.artist;
            }
            it.genre = parent.genre;
            it.released = parent.released;
            it.selective |= parent.selective;
            if (it.occasions.isEmpty()) {
                it.occasions = parent.occasions;
            }
            it.pathCode = UUID.nameUUIDFromBytes(("path-" + it.id).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            byPath.put(it.pathCode, it);
        }
        if (byId.put(it.id, it) != null) {
            throw new IllegalStateException("catalogue id used twice: " + it.id);
        }
    }

    /** Reads the data file from the classpath, the working folder or the project of this class. */
    static Catalogue load() throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            File f = new File(FILE);
            if (!f.isFile()) {
                try {
                    File classes = new File(Catalogue.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                    f = new File(classes.getParentFile().getParentFile(), FILE);
                } catch (Exception e) {
                    throw new IOException("cannot find " + FILE, e);
                }
            }
            in = new FileInputStream(f);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Catalogue(new Gson().fromJson(r, Data.class));
        }
    }

    /** Items listed under an API type: album, podcast, song (the tracks of singles), radio, video. */
    List<Item> ofType(String type) {
        List<Item> out = new ArrayList<>();
        switch (type) {
            case "album":
            case "podcast":
                for (Item a : data.albums) {
                    if (a.kind.equals(type)) {
                        out.add(a);
                    }
                }
                break;
            case "song":
                for (Item a : data.albums) {
                    if (a.kind.equals("single")) {
                        out.addAll(a.tracks);
                    }
                }
                break;
            case "radio":
                out.addAll(data.radios);
                break;
            case "video":
                out.addAll(data.videos);
                break;
            default:
                break;
        }
        return out;
    }

    /** The tracks of albums and singles (the songs a song search looks through). */
    List<Item> songs() {
        List<Item> out = new ArrayList<>();
        for (Item a : data.albums) {
            if (!a.kind.equals("podcast")) {
                out.addAll(a.tracks);
            }
        }
        return out;
    }

    /** Whether an item is of the kind an API path type names ("album" also covers singles). */
    static boolean isType(Item it, String type) {
        if (it == null) {
            return false;
        }
        switch (type) {
            case "album":
                return it.kind.equals("album") || it.kind.equals("single");
            case "song":
                return it.kind.equals("track");
            default:
                return it.kind.equals(type);
        }
    }

    String artistName(Item it) {
        Artist a = it.artist == null ? null : artists.get(it.artist);
        return a != null ? a.name() : it.singer;
    }

    /** The occasion whose window holds today, else the one that starts soonest. */
    Occasion occasion(long now) {
        LocalDate today = Instant.ofEpochMilli(now).atOffset(LOCAL).toLocalDate();
        Occasion best = null;
        long bestDays = Long.MAX_VALUE;
        for (Occasion o : data.occasions) {
            for (int y = -1; y <= 1; y++) {
                LocalDate from = MonthDay.parse("--" + o.from).atYear(today.getYear() + y);
                LocalDate to = MonthDay.parse("--" + o.to).atYear(today.getYear() + y);
                if (to.isBefore(from)) {
                    to = to.plusYears(1);
                }
                long days = today.isBefore(from) ? ChronoUnit.DAYS.between(today, from)
                        : today.isAfter(to) ? Long.MAX_VALUE : 0;
                if (days < bestDays) {
                    bestDays = days;
                    best = o;
                }
            }
        }
        return best;
    }
}
