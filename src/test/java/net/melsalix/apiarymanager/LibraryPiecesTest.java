/*
 * Drives standalone helper classes through their public calls under Robolectric, checking each
 * result against fixed expectations or against the Material library's own output. The tests share
 * only two things: the temporary-folder rule, which holds a generated keystore and real files, and
 * the materialDark context, which supplies the Material theme that the elevation and
 * navigation-rail checks read. The HTTPS test swaps the process-wide default SSL socket factory
 * and restores it in a finally block, so later tests do not inherit it. The stack-trace tests
 * build frames with the frames helper, where only the method name varies, so array equality comes
 * down to comparing names.
 */
package net.melsalix.apiarymanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View.MeasureSpec;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;

import com.google.android.material.elevation.ElevationOverlayProvider;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.crashlytics.UnityVersionProvider;
import app.elevation.ElevationOverlayHelper;
import app.files.filter.DirectoryNameFilter;
import app.files.filter.EventFileFilter;
import app.files.filter.PrefixFilter;
import app.files.filter.ReverseNameComparator;
import app.http.HttpResponse;
import app.navigation.NavigationRailItemView;
import app.network.HttpGetRequest;
import app.parser.ItemParser;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.ripple.RippleUtils;
import constraint.measure.ConstraintMeasurer;
import items.ParsedItem;
import stacktrace.StackTraceChain;
import stacktrace.StackTraceTrimmer;

/** Issue 12: the library pieces no screen calls, each driven through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so the keystore and
     * files made below do not carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Wraps the application in Theme_MaterialComponents; the elevation overlay and navigation rail
     * assertions depend on the colours and styles this theme provides.
     */
    private static Context materialDark() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents);
    }

    @Test
    public void unityVersionIsReadOnceFromTheStringResource() {
        // The application's own resources define no such string, so a provider built on them is
        // expected to return null.
        assertNull(new UnityVersionProvider(RuntimeEnvironment.getApplication()).getUnityVersion());
        // A one-element array lets the anonymous Resources subclass increment a counter the test
        // can read, since captured locals must be effectively final.
        int[] lookups = {0};
        Resources base = RuntimeEnvironment.getApplication().getResources();
        // Reuses the real assets, metrics and configuration, but resolves only that exact name and
        // type pair, to the id 42, with every other lookup giving 0; getString maps only 42 to a
        // value, and each getIdentifier call is counted.
        Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                lookups[0]++;
                return name.equals("com.google.firebase.crashlytics.unity_version") && type.equals("string") ? 42 : 0;
            }

            @Override
            public String getString(int id) {
                return id == 42 ? "2022.3.1f1" : null;
            }
        };
        UnityVersionProvider provider = new UnityVersionProvider(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return res;
            }
        });
        assertEquals("2022.3.1f1", provider.getUnityVersion());
        assertEquals("2022.3.1f1", provider.getUnityVersion());
        // Two reads but one counted lookup: the provider is expected to resolve the identifier
        // once and reuse it on later calls.
        assertEquals(1, lookups[0]);
    }

    @Test
    public void httpGetFetchesCodeAndBodyFromLocalHttpsServer() throws Exception {
        char[] pass = "secret".toCharArray();
        File store = new File(tmp.getRoot(), "key.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "local", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "secret", "-keypass", "secret").redirectErrorStream(true).start();
        // Draining the merged output before waitFor stops keytool from blocking on a full pipe,
        // and a nonzero exit fails the test here rather than at the load below.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        // One keystore plays both roles: its key serves the server, and, used as a trust store, it
        // makes the client accept that same self-signed certificate.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // The handler echoes the query string and the X-Apiary header into a UTF-8 body that
        // contains a non-ASCII letter, so one assertion checks the parameters, the header and the
        // body decoding together.
        server.createContext("/hives", exchange -> {
            byte[] body = ("Bienenstöcke " + exchange.getRequestURI().getQuery() + " "
                    + exchange.getRequestHeaders().getFirst("X-Apiary")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The default factory is process-wide, so the original is kept and put back in finally;
        // otherwise later tests would keep trusting the test certificate.
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        try {
            // A LinkedHashMap fixes the order of the parameters in the query, and the null value
            // is expected to appear as an empty value, name= with nothing after it.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("apiary", "1");
            params.put("name", null);
            HttpGetRequest request = new HttpGetRequest(
                    "https://127.0.0.1:" + server.getAddress().getPort() + "/hives", params);
            request.headers.put("X-Apiary", "home");
            HttpResponse response = request.execute();
            assertEquals(200, response.code());
            assertEquals("Bienenstöcke apiary=1&name= home", response.body());
            // When the base already carries a query, buildUrl is expected to join with an
            // ampersand: h?x=1 plus the two parameters gives h?x=1&apiary=1&name=.
            assertEquals("h?x=1&apiary=1&name=", request.buildUrl("h?x=1", params));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            server.stop(0);
        }
    }

    @Test
    public void fileFiltersSelectAndOrderRealFiles() throws Exception {
        // Names differ in case and suffix so that each filter's exact rule shows up in the
        // results.
        File root = tmp.getRoot();
        for (String dir : new String[] {"a", "b", "skip"}) {
            assertTrue(new File(root, dir).mkdir());
        }
        for (String file : new String[] {"event1", "event2", "event3_", "Event4", "other"}) {
            assertTrue(new File(root, file).createNewFile());
        }
        // DirectoryNameFilter("skip") is expected to keep the directories other than skip, and
        // ReverseNameComparator orders them by descending name, so b comes before a.
        File[] dirs = root.listFiles(new DirectoryNameFilter("skip"));
        Arrays.sort(dirs, ReverseNameComparator.instance);
        assertEquals(Arrays.asList(new File(root, "b"), new File(root, "a")), Arrays.asList(dirs));
        // EventFileFilter accepts only event1 and event2, rejecting event3_, Event4 and other; the
        // names are sorted because File.list guarantees no order.
        String[] events = root.list(EventFileFilter.instance);
        Arrays.sort(events);
        assertArrayEquals(new String[] {"event1", "event2"}, events);
        // Matching is case-sensitive on the start of the name: event1, event2 and event3_ make
        // three, and Event4 is left out.
        assertEquals(3, root.list(new PrefixFilter("event")).length);
    }

    /**
     * Every frame shares class, file and line and differs only in method name, and
     * StackTraceElement equality compares those fields, so assertArrayEquals checks the sequence
     * of names.
     */
    private static StackTraceElement[] frames(String... names) {
        StackTraceElement[] trace = new StackTraceElement[names.length];
        for (int i = 0; i < names.length; i++) {
            trace[i] = new StackTraceElement("Hive", names[i], "Hive.java", 1);
        }
        return trace;
    }

    @Test
    public void stackTraceTrimmerKeepsHeadAndTailOrCollapsesRepeats() {
        StackTraceElement[] ten = frames("0", "1", "2", "3", "4", "5", "6", "7", "8", "9");
        // Ten distinct frames against a limit of five: the result keeps the first three and the
        // last two and drops the middle.
        assertArrayEquals(frames("0", "1", "2", "8", "9"), new StackTraceTrimmer(5, 0).filter(ten));
        // Four copies of the a,b pair followed by c collapse to two copies, leaving a,b,a,b,c.
        assertArrayEquals(frames("a", "b", "a", "b", "c"),
                new StackTraceTrimmer(2, 1).filter(frames("a", "b", "a", "b", "a", "b", "a", "b", "c")));
        // With no repeated block to collapse, the trimmer is expected to return the same array
        // instance, not a copy.
        assertSame(ten, new StackTraceTrimmer(2, 1).filter(ten));
    }

    @Test
    public void stackTraceChainUsesFiltersThenFallsBackToTrimming() {
        String[] loop = new String[2000];
        String[] distinct = new String[2000];
        for (int i = 0; i < loop.length; i++) {
            loop[i] = i % 2 == 0 ? "a" : "b";
            distinct[i] = "m" + i;
        }
        StackTraceChain chain = new StackTraceChain(100, new StackTraceTrimmer(3, 1));
        // Collapsing the alternating pair leaves six frames, under the limit of 100, so the chain
        // returns them without further trimming.
        assertArrayEquals(frames("a", "b", "a", "b", "a", "b"), chain.filter(frames(loop)));
        // Nothing repeats in m0 to m1999, so the filter leaves 2000 frames and the chain trims
        // them to exactly 100, keeping the tail frame m1999 last.
        StackTraceElement[] trimmed = chain.filter(frames(distinct));
        assertEquals(100, trimmed.length);
        assertEquals("m1999", trimmed[99].getMethodName());
        StackTraceElement[] shortTrace = frames("x", "y");
        assertSame(shortTrace, chain.filter(shortTrace));
        // issue 25 (find 13): each filter goes on from the one before, so two partial cuts add up
        String[] mixed = new String[2000];
        // Frames 0 to 599 are a, 600 to 1199 are b, and the rest run from m1200 to m1999.
        for (int i = 0; i < mixed.length; i++) mixed[i] = i < 600 ? "a" : i < 1200 ? "b" : "m" + i;
        StackTraceElement[] cut = new StackTraceChain(100, dropping("a"), dropping("b")).filter(frames(mixed));
        // Dropping a leaves 1400 frames, and dropping b from those leaves 800 starting at m1200;
        // the length stays 800 rather than 100, so once a filter has shortened the trace the chain
        // does not trim it to the limit.
        assertEquals(800, cut.length);
        assertEquals("m1200", cut[0].getMethodName());
    }

    /**
     * A lambda filter that removes every frame whose method name equals the given one and keeps
     * the rest in order.
     */
    private static stacktrace.StackTraceFilter dropping(String method) {
        return trace -> java.util.Arrays.stream(trace).filter(e -> !e.getMethodName().equals(method)).toArray(StackTraceElement[]::new);
    }

    @Test
    public void elevationOverlayMatchesMaterialOnSurfaceOnly() {
        Context context = materialDark();
        ElevationOverlayHelper helper = new ElevationOverlayHelper(context);
        ElevationOverlayProvider material = new ElevationOverlayProvider(context);
        // 4 dp converted to pixels with the display density; the same value goes to both the
        // helper and Material's provider.
        float elevation = 4 * context.getResources().getDisplayMetrics().density;
        int surface = material.getThemeSurfaceColor();
        int overlaid = helper.applyElevationOverlay(surface, elevation);
        // At this elevation the theme's surface colour must change and must equal Material's own
        // composite, while a colour that is not the surface, red, comes back untouched.
        assertNotEquals(surface, overlaid);
        assertEquals(material.compositeOverlayIfNeeded(surface, elevation), overlaid);
        assertEquals(Color.RED, helper.applyElevationOverlay(Color.RED, elevation));
    }

    @Test
    public void rippleColorsDoubleAlphaForSelectedAndOtherStates() {
        ColorStateList base = new ColorStateList(new int[][] {
                {android.R.attr.state_selected, android.R.attr.state_pressed}, {android.R.attr.state_pressed}, {}},
                new int[] {0xC0FF0000, 0x400000FF, 0x10000000});
        ColorStateList ripple = RippleUtils.createRippleColorStateList(base);
        // The selected ripple doubles the selected-and-pressed alpha: 0xC0 times two is 0x180,
        // capped at 0xFF, so the red is fully opaque.
        assertEquals(0xFFFF0000, ripple.getColorForState(new int[] {android.R.attr.state_selected}, 0));
        // The empty state takes the pressed colour with its alpha doubled, from 0x40 to 0x80,
        // keeping the blue.
        assertEquals(0x800000FF, ripple.getColorForState(new int[] {}, 0));
        assertEquals(Color.TRANSPARENT, RippleUtils.validateRippleColor(null).getDefaultColor());
        // Enabled plus hovered counts as active; enabled alone does not.
        assertTrue(RippleUtils.isEnabledAndActive(new int[] {android.R.attr.state_hovered, android.R.attr.state_enabled}));
        assertFalse(RippleUtils.isEnabledAndActive(new int[] {android.R.attr.state_enabled}));
    }

    @Test
    public void navigationRailItemInflatesRailLayoutAndFillsUnspecifiedHeight() {
        NavigationRailItemView item = new NavigationRailItemView(materialDark());
        // Finding Material's icon view id shows that the constructor inflated the rail item
        // layout.
        assertNotNull(item.findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view));
        // With an UNSPECIFIED height of 500, the item is expected to take the whole 500 rather
        // than wrap its content.
        item.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(500, MeasureSpec.UNSPECIFIED));
        assertEquals(500, item.getMeasuredHeight());
    }

    @Test
    public void itemParserBuildsItemsAndRejectsMalformedJson() throws Exception {
        // The context is ignored, so null is passed below; the required name field is read with
        // getString and returned by the item's toString.
        ItemParser parser = (context, object) -> {
            String name = object.getString("name");
            return new ParsedItem() {
                @Override
                public String toString() {
                    return name;
                }
            };
        };
        assertEquals("queen", parser.parse(null, new JSONObject("{\"name\":\"queen\"}")).toString());
        // getString on a missing key throws JSONException, and the parser lets it propagate.
        assertThrows(JSONException.class, () -> parser.parse(null, new JSONObject("{}")));
    }

    @Test
    public void constraintMeasurerMeasuresThroughTheCallbackAndSizesTheRoot() {
        // A 400 by 300 root holds one fixed 50 by 50 widget and one whose width is
        // MATCH_CONSTRAINT with a dimension ratio of 2.
        ConstraintWidgetContainer root = new ConstraintWidgetContainer(0, 0, 400, 300);
        ConstraintWidget fixed = new ConstraintWidget(0, 0, 50, 50);
        ConstraintWidget stretched = new ConstraintWidget(0, 0, 10, 10);
        stretched.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT);
        stretched.mDimensionRatio = 2f;
        stretched.mResolvedMatchConstraintDefault[0] = 4;
        root.add(fixed, stretched);
        ConstraintMeasurer measurer = new ConstraintMeasurer(root);
        measurer.collectMatchConstraints(root);
        // Only the match-constraint widget is collected; the fixed one is skipped.
        assertEquals(List.of(stretched), measurer.widgets);

        Object[] seen = new Object[2];
        boolean needsPass = measurer.measureWidget(new ConstraintMeasurer.MeasureCallback() {
            @Override
            public void measure(ConstraintWidget widget, BasicMeasure.Measure m) {
                seen[0] = m.horizontalBehavior;
                seen[1] = m.measureStrategy;
                m.measuredWidth = 120;
                m.measuredHeight = 60;
                m.measuredHasBaseline = true;
                m.measuredBaseline = 40;
                m.measuredNeedsSolverPass = true;
            }

            @Override
            public void didMeasures() {
            }
        }, stretched, 3);
        // The return value carries the callback's solver-pass flag; the widget's width behaviour
        // reaches the callback as FIXED; strategy 3 is passed through and reset to 0 on the shared
        // measure object; and the reported size and baseline are written back onto the widget.
        assertTrue(needsPass);
        assertEquals(ConstraintWidget.DimensionBehaviour.FIXED, seen[0]);
        assertEquals(3, seen[1]);
        assertEquals(0, measurer.measure.measureStrategy);
        assertEquals(120, stretched.getWidth());
        assertEquals(60, stretched.getHeight());
        assertEquals(40, stretched.getBaselineDistance());

        root.setMinWidth(80);
        // measureRoot is expected to size the root to 250 by 150 while leaving the minimum width
        // of 80 as it was set.
        measurer.measureRoot(root, 0, 250, 150);
        assertEquals(250, root.getWidth());
        assertEquals(150, root.getHeight());
        assertEquals(80, root.getMinWidth());
    }

    @Test
    public void dataBinderMapperHandsOnToTheBaseAdaptersMapper() {
        List<androidx.databinding.DataBinderMapper> deps = new DataBinderMapperImpl().collectDependencies();
        assertEquals(1, deps.size());
        assertTrue(deps.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
    }

    @Test
    public void resourceIdTablesKeepDistinctValuesUnderTheirTypePrefix() throws Exception {
        // Each table class is paired by index with its expected upper 16 bits.
        Class<?>[] tables = {DrawableIds.class, LayoutIds.class, StringIds.class};
        int[] prefixes = {0x7f08, 0x7f0c, 0x7f11};
        for (int t = 0; t < tables.length; t++) {
            Set<Integer> values = new HashSet<>();
            for (Field field : tables[t].getFields()) {
                int value = field.getInt(null);
                // getInt(null) reads the static field, and value >>> 16 keeps the upper half, so
                // an id of the form 0x7f08xxxx in DrawableIds yields 0x7f08; the field name serves
                // as the failure message.
                assertEquals(field.getName(), prefixes[t], value >>> 16);
                // Set.add returns false for a value already seen, so two fields sharing an id fail
                // here.
                assertTrue(field.getName(), values.add(value));
            }
        }
        assertEquals(0x7f090351, ViewIds.view_tree_view_model_store_owner);
    }
}
