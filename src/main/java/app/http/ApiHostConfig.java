package app.http;

public class ApiHostConfig {
    private static int environment = 0xff;

    public static synchronized void setEnvironment(int environment) {
        ApiHostConfig.environment = environment;
    }

    public static String getBaseUrl() {
        switch (environment) {
            case 1:{
                return "";
            }
            case 3:{
                return "https://bds-va.byteoversea.com";
            }
            case 2:{
                return "https://bds-sg.byteoversea.com";
            }
        }
        return "";
    }

    public static String getFingerprintUrl() {
        switch (environment) {
            case 1:{
                return "";
            }
            case 3:{
                return "https://sdfp-va.byteoversea.com";
            }
            case 2:{
                return "https://sdfp-sg.byteoversea.com";
            }
        }
        return "";
    }
}
