// Stand-in for the data-transport runtime: SchedulerConfig (clock and one ConfigValue per priority).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.time.Clock;

import java.util.Map;
import java.util.Set;

public final class SchedulerConfig {
    public final Clock clock;
    public final Map values;

    public SchedulerConfig(Clock clock, Map values) {
        this.clock = clock;
        this.values = values;
    }

    public enum Flag {
        DEVICE_IDLE
    }

    /** One priority's delta, max allowed delay and flags. */
    public static final class ConfigValue {
        public final Long delta;
        public final Long maxAllowedDelay;
        public final Set flags;

        public ConfigValue(Long delta, Long maxAllowedDelay, Set flags) {
            this.delta = delta;
            this.maxAllowedDelay = maxAllowedDelay;
            this.flags = flags;
        }
    }
}
