// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.MutableComponent (stubs/): a literal or a
// translation key with %s arguments, followed by appended siblings. A key with no English text shows
// the key, as the game does.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MutableComponent implements Component {
    private static Map<String, String> language;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (args == null) {
            out.append(text);
        } else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            // String.format is used here and throws on a malformed pattern; the game parses only
            // %s and %n$s itself.
            out.append(String.format(language().getOrDefault(text, text), resolved));
        }
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every assets/NAMESPACE/lang/en_us.json found under the classpath's asset folders. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            try {
                for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    // Only asset folders on the file system are read; assets packed inside jars
                    // are skipped.
                    if (!"file".equals(url.getProtocol())) continue;
                    File[] namespaces = new File(url.toURI()).listFiles();
                    for (File namespace : namespaces == null ? new File[0] : namespaces) {
                        File lang = new File(namespace, "lang/en_us.json");
                        if (!lang.isFile()) continue;
                        try (Reader reader = new FileReader(lang)) {
                            map.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            language = map;
        }
        return language;
    }
}
