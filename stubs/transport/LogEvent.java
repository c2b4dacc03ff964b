// Stand-in for the data-transport runtime: EventInternal (transport name, code, payload, event and uptime ms, metadata).
package transport;

import java.util.Map;

public final class LogEvent {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload payload;
    public final Long eventMillis;
    public final Long uptimeMillis;
    public final Map metadata;

    public LogEvent(String transportName, Integer code, EncodedPayload payload, Long eventMillis, Long uptimeMillis, Map metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
    }
}
