package app.volume;

public interface VolumeListener {

    /** Called with the volume ratio (0.0 ~ 1.0) when observing starts and when it changes. */
    void onVolumeChanged(float ratio);
}
