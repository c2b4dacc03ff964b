// Stand-in for the data-transport runtime: SchedulerConfig.ConfigValue (delta, max allowed delay, flags).
package app.scheduler;

import java.util.Set;

public final class TransportConfig {
    public final Long delta;
    public final Long maxAllowedDelay;
    public final Set flags;

    public TransportConfig(Long delta, Long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
