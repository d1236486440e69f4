/*
 * Scans every .java file under src/main/java for getString( calls and gathers the keys they read:
 * a literal key, a literal prefix joined with +, or an element of an array whose brace initializer
 * lists the keys. Each file must contain no call of another form, and the prefixes must be exactly
 * the three expected. After the prefixes are expanded, every key must be in both the ja and en
 * message bundles.
 */
package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/** Every message key the game's code reads through SKMI18N.getString is in both bundles. */
public class ResourceKeysTest {
    /** getString("key"), getString("prefix" + ...) or getString(array[i]). */
    private static final Pattern CALL = Pattern.compile("getString\\(\\s*(?:\"([^\"]+)\"\\s*([)+])|(\\w+)\\[)");
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]+)\"");

    @Test
    public void everyKeyTheCodeReadsIsInBothBundles() throws IOException {
        File root = new File(System.getProperty("user.dir"));
        if (!new File(root, "src/main/java").isDirectory()) {
            // Falls back to the parent when the working directory lacks the source tree.
            root = root.getParentFile(); // surefire runs in target/
        }
        Set<String> keys = new TreeSet<String>();
        Set<String> prefixes = new TreeSet<String>();
        List<Path> sources;
        try (Stream<Path> files = Files.walk(new File(root, "src/main/java").toPath())) {
            sources = files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path file : sources) {
            String src = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            // The -1 limit keeps trailing empty pieces, so the piece count minus one equals every
            // occurrence of getString(, comments included; each CALL match below subtracts one.
            int calls = src.split("getString\\(", -1).length - 1;
            Matcher m = CALL.matcher(src);
            while (m.find()) {
                calls--;
                // Group 3 is null for the literal forms; group 2 is ")" when the literal is the
                // whole key and "+" when it is a prefix.
                if (m.group(3) == null) {
                    (m.group(2).equals(")") ? keys : prefixes).add(m.group(1));
                    continue;
                }
                // the keys array the loop reads: name = { "a", "b", ... }
                Matcher init = Pattern.compile("\\b" + m.group(3) + "\\s*=\\s*(?:new String\\[\\]\\s*)?\\{([^}]*)\\}").matcher(src);
                assertTrue("no initializer for " + m.group(3) + " in " + file, init.find());
                // The first assignment to that name in the file is used, and its text stops at the
                // first }, so every quoted string inside it is taken as a key.
                Matcher q = QUOTED.matcher(init.group(1));
                while (q.find()) {
                    keys.add(q.group(1));
                }
            }
            assertEquals("getString call of an unknown form in " + file, 0, calls);
        }
        // computed names, built as the code builds them
        assertEquals(new TreeSet<String>(List.of("Boss.stage", "Ending.message", "bullet")), prefixes);
        for (int stage = 0; stage + 1 < 7; stage++) { // StageEndScene: weapon stage+1 of PlayerShip's 7 unlocked
            // Stage 0 gives bullet2 and stage 5 gives bullet12, so the keys run bullet2, bullet4,
            // up to bullet12.
            keys.add("bullet" + ((stage + 1) << 1));
        }
        for (int n = 0; n <= 10; n++) { // EndingEvent: messages 0 .. 10
            keys.add("Ending.message" + n);
        }
        for (int type = 400; type <= 410; type++) { // BossCharacter: boss types 400 .. 410
            keys.add("Boss.stage" + (type - 400));
        }
        for (String lang : new String[] { "ja", "en" }) {
            Properties bundle = new Properties();
            try (Reader in = Files.newBufferedReader(new File(root,
                    "src/main/resources/tank2/resource/message/tank2_message_" + lang + ".properties").toPath(),
                    StandardCharsets.UTF_8)) {
                bundle.load(in);
            }
            for (String key : keys) {
                assertTrue(lang + " bundle lacks " + key, bundle.containsKey(key));
            }
        }
    }
}
