// Stand-in for the data-collection (DACQ) server: keeps each record the app posts (one per line of a body) and
// answers 200, which is all the app reads; while set down it answers 503 and keeps nothing.
package standin.backend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Collector {
    private final List<String> records = new CopyOnWriteArrayList<>();
    private volatile boolean down;

    /** The records received, oldest first, e.g. "1|user|mac||appKey|…" (init) or "12|…" (request). */
    public List<String> records() {
        return records;
    }

    /** true: answer 503 to every post, as a server that is out of service. */
    public void down(boolean down) {
        this.down = down;
    }

    /** Takes one posted body and returns the HTTP status to answer. */
    int receive(String body) {
        if (down) return 503;
        for (String line : body.split("\n")) {
            if (!line.isEmpty()) records.add(line);
        }
        return 200;
    }
}
