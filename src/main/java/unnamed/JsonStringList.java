/*
 * Writes a named list of strings into a JSON object as an array under its key, and compares
 * instances by key and list contents. Although it is named read, read changes the given object. It
 * builds a fresh array on each call and puts it, replacing any value already stored under that
 * key.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonStringList
implements ConfigReader
{
    public final String key;
    public final List<String> values;
    
    public JsonStringList(final String key, final List<String> values) {
        this.key = key;
        this.values = values;
    }
    
    @Override
    public final void read(final JSONObject jsonObject) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        final Iterator iterator = this.values.iterator();
        while (iterator.hasNext()) {
            jsonArray.put((Object)iterator.next());
        }
        jsonObject.put(this.key, (Object)jsonArray);
    }
    
    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        if (this == o) {
            return true;
        }
        // getClass is compared instead of instanceof, which gives the same result here because the
        // class is final.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final JsonStringList list = (JsonStringList)o;
        if (!Objects.equals((Object)this.key, (Object)list.key) || !Objects.equals((Object)this.values, (Object)list.values)) {
            b = false;
        }
        return b;
    }
    
    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances produce equal hash
        // codes.
        return Objects.hash(this.key, this.values);
    }
}
