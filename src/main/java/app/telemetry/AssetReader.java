package app.telemetry;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    private static Context context;
    private static String filename;

    public static String readAsset(Context context, String filename) {
        AssetReader.context = context;
        AssetReader.filename = filename;
        AssetManager assetManager = null;
        BufferedReader reader = null;

        StringBuilder sb = new StringBuilder();
        try {
            assetManager = AssetReader.context.getAssets();
            reader = new BufferedReader(new InputStreamReader(assetManager.open(AssetReader.filename)));
            String line;
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }


        return sb.toString();
    }
}
