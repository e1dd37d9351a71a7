/*
 * Builds a flat, Gradle-style dependency list for Android libraries from g:a:v arguments by asking
 * Maven for the full dependency graph again and again. main keeps the current version pick per
 * groupId:artifactId in a sorted map and writes it into a throwaway POM. It runs the dependency
 * tree on that POM and raises any pick to a higher version the tree mentions. It stops once a pass
 * changes nothing. type reads each artifact's packaging from its POM in the local repository, mvn
 * runs every Maven call, and cmp with rank decides which of two versions is higher.
 */
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/** java build/FlattenAars.java [-Dmaven.repo.local=..] g:a:v ... > flat.xml
 *  Gradle-like flat dependency list for Android libraries: asks Maven for the whole graph (dependency:tree
 *  -Dverbose reads POMs only), keeps the highest version of each groupId:artifactId, takes aar/jar from that
 *  artifact's own POM <packaging>, repeats until stable, prints entries that exclude all transitives.
 *  org.jetbrains* (kotlin-stdlib ...) is left out: the project pins its own Kotlin. */
public class FlattenAars {
    /**
     * Capture groups: 1 is the groupId, 2 the artifactId, 3 the version. The packaging and the
     * optional classifier between them are skipped, and the trailing scope anchors the match.
     */
    static final Pattern NODE = Pattern.compile("([\\w.\\-]+):([\\w.\\-]+):[a-z\\-]+:(?:[\\w.\\-]+:)?([\\w.\\-+]+):(compile|runtime|provided|test|system)");
    /**
     * Arguments that begin with "-" are passed to every mvn call ahead of the goal.
     */
    static List<String> opts = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Map<String, String> best = new TreeMap<>();
        // Each coordinate is split at its last colon into key and version. An argument with no
        // colon makes substring throw.
        for (String a : args) if (a.startsWith("-")) opts.add(a); else best.put(a.substring(0, a.lastIndexOf(':')), a.substring(a.lastIndexOf(':') + 1));
        // With -q and -DforceStdout, stdout holds only the repository path, which is then trimmed.
        Path repo = Paths.get(mvn("help:evaluate", "-Dexpression=settings.localRepository", "-DforceStdout").trim());
        // next is null only before the first pass, so the loop runs at least once. It ends when a
        // pass leaves the map equal by content.
        for (Map<String, String> next = null; !best.equals(next); ) {
            if (next != null) best = next;
            Path dir = Files.createTempDirectory("flatten"), tree = dir.resolve("tree.txt");
            StringBuilder deps = new StringBuilder();
            for (var e : best.entrySet()) { String[] ga = e.getKey().split(":");
                deps.append(String.format("<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>%n", ga[0], ga[1], e.getValue(), type(repo, ga[0], ga[1], e.getValue()))); }
            Files.writeString(dir.resolve("pom.xml"), "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>" + deps + "</dependencies></project>");
            mvn("-f", dir.resolve("pom.xml").toString(), "org.apache.maven.plugins:maven-dependency-plugin:3.6.1:tree", "-Dverbose", "-Dscope=runtime", "-DoutputFile=" + tree);
            // next starts as a copy of best, so a version can only rise or stay the same.
            next = new TreeMap<>(best);
            for (String line : Files.readAllLines(tree)) { Matcher m = NODE.matcher(line);
                // The synthetic root x:x is skipped. merge keeps the current version on a tie.
                // Example: 1.2.0 against 1.3.0-rc01 compares 2 < 3 at the second part, so the rc
                // is taken.
                if (m.find() && !line.startsWith("x:x:")) next.merge(m.group(1) + ":" + m.group(2), m.group(3), (x, y) -> cmp(x, y) >= 0 ? x : y); }
        }
        for (var e : best.entrySet()) { String[] ga = e.getKey().split(":");
            if (ga[0].startsWith("org.jetbrains")) { System.out.println("<!-- left out " + e.getKey() + ":" + e.getValue() + " -->"); continue; }
            // The wildcard exclusion stops transitives from being pulled in again. Only aar gets a
            // type element, because jar is the default.
            System.out.printf("<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>%n",
                ga[0], ga[1], e.getValue(), type(repo, ga[0], ga[1], e.getValue()).equals("aar") ? "<type>aar</type>" : ""); }
    }

    static String type(Path repo, String g, String a, String v) throws Exception {
        // This is the standard local repository layout: g.h:a:1.0 maps to g/h/a/1.0/a-1.0.pom.
        Path pom = repo.resolve(g.replace('.', '/') + "/" + a + "/" + v + "/" + a + "-" + v + ".pom");
        if (!Files.exists(pom)) mvn("dependency:get", "-Dtransitive=false", "-Dartifact=" + g + ":" + a + ":" + v + ":pom");
        return Files.readString(pom).matches("(?s).*<packaging>\\s*aar\\s*</packaging>.*") ? "aar" : "jar";
    }

    /**
     * Runs Maven in batch and quiet mode with stderr discarded. It reads all of stdout before
     * waitFor, strips ANSI colour codes, and throws with the command and its output on a nonzero
     * exit.
     */
    static String mvn(String... goal) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("mvn", "-B", "-q")); cmd.addAll(opts); cmd.addAll(List.of(goal));
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(p.getInputStream().readAllBytes()).replaceAll("\u001B\\[[;\\d]*m", "");
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
        return out;
    }

    static int cmp(String a, String b) { // numbers numerically; 1.0.0 > 1.0.0-rc01 > -beta > -alpha
        // A missing part compares as the empty string, which ranks above any qualifier. So in
        // 1.0.0 against 1.0.0-rc01, the empty part outranks rc01 and the release wins.
        String[] x = a.split("[.\\-]"), y = b.split("[.\\-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "", q = i < y.length ? y[i] : "";
            // Numeric parts compare as longs, so 10 beats 9. Parts of equal rank that are not both
            // numeric compare as plain strings.
            int c = rank(p) != rank(q) ? Integer.compare(rank(p), rank(q)) : p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    static int rank(String s) { return s.isEmpty() ? 3 : s.matches("\\d+") ? 4 : s.startsWith("rc") ? 2 : s.startsWith("beta") ? 1 : s.startsWith("alpha") ? 0 : -1; }
}
