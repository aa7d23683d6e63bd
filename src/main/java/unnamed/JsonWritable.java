/*
 * Defines a contract for objects that serialize themselves through Android's streaming JsonWriter.
 */
package unnamed;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonWritable {
    /**
     * The caller supplies the writer, and write failures propagate as IOException.
     */
    void writeJson(JsonWriter jsonWriter) throws IOException;
}
