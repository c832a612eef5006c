/*
 * Stub server (a replacement of the app's backend for tests and local runs): the data host's uploads under /prod/
 * (Constants.HOST_DATA, HOST_GPS, HOST_BURIED): exception logs of failed calls (StatisticApi.uploadExceptionLog),
 * location fixes (GpsApi.uploadGps) and the buried points' event batches (BpEventPusher, a JSON array). Each is kept
 * as it came; the answer is an empty success.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataHandler {

    /** What the app uploaded, oldest first; State holds it. */
    public static class Uploads {
        public final List<JsonObject> logs = new CopyOnWriteArrayList<>();
        public final List<JsonObject> gps = new CopyOnWriteArrayList<>();
        /** The buried-point events, one per element of the batches. */
        public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    }

    static void register(StubServer server, final State state) {
        server.post(StubServer.DATA + "logfile", c -> {
            state.uploads.logs.add(c.body(JsonObject.class));
            return null;
        });
        server.post(StubServer.DATA + "user_gps", c -> {
            state.uploads.gps.add(c.body(JsonObject.class));
            return null;
        });
        server.post(StubServer.DATA + "user_behavior", c -> {
            for (JsonElement event : c.body(JsonArray.class)) {
                state.uploads.events.add(event.getAsJsonObject());
            }
            return null;
        });
    }
}
