/*
 * Event whose int mode tells a sampling plugin to stop or resume.
 */
package core.event;

/**
 * Run mode update: 1 stops sampling, 2 resumes it.
 */
public class ModeEvent extends Event {
    public int mode;

    public ModeEvent(int mode) {
        this.mode = mode;
    }
}
