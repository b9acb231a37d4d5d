// Stand-in for the ad SDK's missing class ir.tapsell.sdk.serialization.JsonFileStore: write
// writes an object to a file as JSON and read reads it back as a given class, with Gson.
package ir.tapsell.sdk.serialization;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class JsonFileStore {
    public static void write(Context context, File file, Object object) throws IOException {
        try (Writer writer = new FileWriter(file)) {
            new Gson().toJson(object, writer);
        }
    }

    public static <T> T read(Context context, File file, Class<T> type) throws IOException {
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, type);
        }
    }
}
