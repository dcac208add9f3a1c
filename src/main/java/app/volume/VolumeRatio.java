package app.volume;

public class VolumeRatio {
    public float ratio(int current, int max){
        if (max <= 0 || current <= 0) {
            return 0.0f;
        }

        float calculatedRatio = (float) current / max;
        return calculatedRatio > 1.0f ? 1.0f : calculatedRatio;
    }
}
