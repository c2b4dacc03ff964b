// Stand-in for the data-transport runtime: SchedulerConfig (clock and one config per priority).
package app.scheduler;

import app.clock.Clock;

import java.util.Map;

public final class SchedulerConfig {
    public final Clock clock;
    public final Map values;

    public SchedulerConfig(Clock clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
