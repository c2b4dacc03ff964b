// Stand-in for the data-transport runtime: SchedulerConfig.Flag.
package app.scheduler;

public enum Flag {
    DEVICE_IDLE
}
