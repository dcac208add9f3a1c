package ads2;

/**
 * Reads a value of the app's remote config (through {@link ConfigStore}).
 */
public class ConfigHelper {
    public static final ConfigHelper helper = new ConfigHelper();

    public String read(String key) {
        return ConfigStore.instance.loadConfig(key);
    }
}
