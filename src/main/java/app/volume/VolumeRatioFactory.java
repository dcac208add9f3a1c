package app.volume;

public class VolumeRatioFactory {
    public  VolumeRatio createRatio() {
        return new VolumeRatio(); // ratio calculator
    }
}
