/*
 * Runs LiquidControl inside a small server built by Start, feeding it text lines and comparing
 * what they print to System.out and what the plug-in logs. Before each test a fresh server is
 * built over the same temporary plugins folder, and alice is made op. LiquidControl keeps static
 * state (stoppedLiquid, worldList, the config values), so each start clears the two collections
 * and relies on onEnable to reset the rest. To change the config, a test writes config.yml and
 * starts a new server so the plug-in reads the file again on enable.
 */
package plugin.arcwolf.liquidcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Start;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives LiquidControl as the stand-in server loads it, one session line at a time. */
public class LiquidControlTest {
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    /**
     * Holds the output of one run call only, since run resets it first, so each assertion sees
     * just its own lines' output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Unlike out, this is never reset, so it holds every LiquidControl.LOGGER message of the whole
     * test, one per line.
     */
    private final StringBuilder log = new StringBuilder();
    private final Handler logHandler = new Handler() {
        public void publish(LogRecord r) { log.append(r.getMessage()).append('\n'); }
        public void flush() {}
        public void close() {}
    };
    /**
     * Kept so tearDown can put the real System.out back; otherwise later tests in the same JVM
     * would print into this test's buffer.
     */
    private final PrintStream stdout = System.out;
    private Start start;
    private Path configFile;

    @Before
    public void setUp() throws Exception {
        // The handler has to be attached before start(), or the message the plug-in logs when it
        // is enabled would be missed.
        LiquidControl.LOGGER.addHandler(logHandler);
        System.setOut(new PrintStream(out, true));
        start();
        // Every test begins with alice as op; the permission-plug-in test shows that op alone is
        // not enough once such a plug-in is installed.
        run("op alice");
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        LiquidControl.LOGGER.removeHandler(logHandler);
    }

    private void start(String... permissionPlugins) throws Exception {
        // These collections are static and outlive a server, so without clearing them a previous
        // test or restart would leave players stopped or worlds listed.
        LiquidControl.stoppedLiquid.clear();
        LiquidControl.worldList.clear();
        // The same root is reused, so a config.yml written here by the previous server is read by
        // the next one; the new server also has new players, so alice is no longer op.
        start = new Start(plugins.getRoot(), permissionPlugins);
        configFile = new File(plugins.getRoot(), "LiquidControl/config.yml").toPath();
    }

    /**
     * Start.line runs a scheduler tick after each line, so tasks the plug-in schedules run before
     * the output is returned.
     */
    private String run(String... lines) {
        out.reset();
        for (String line : lines)
            start.line(line);
        return out.toString();
    }

    private void config(String text) throws Exception {
        Files.write(configFile, text.getBytes());
        start();
    }

    @Test
    public void enableWritesDefaultConfigAndReadsEditedOne() throws Exception {
        assertTrue(log.toString().contains("Permissions not detected, LiquidControl in OPs mode..."));
        // The regex strips the comment lines, which end in CRLF like the rest of the written file,
        // so only the three keys are compared.
        assertEquals("globalFlowOff: false\r\nWorlds: ''\r\nflowBlock: 22\r\n",
                new String(Files.readAllBytes(configFile)).replaceAll("#.*\r\n", ""));
        // Each flow line prints "allowed"; removing those leaves an empty string only if nothing
        // in either world was cancelled.
        assertEquals("", run("flow world 0 64 0", "flow world_nether 0 64 0").replace("allowed\n", ""));
        config("globalFlowOff: true\nWorlds: world, nope\nflowBlock: 1\n");
        assertTrue(LiquidControl.globalFlowOff);
        // The unknown world "nope" is kept in the list as written.
        assertEquals(Arrays.asList("world", "nope"), LiquidControl.worldList);
        assertEquals(1, LiquidControl.flowBlock);
        // shutdown calls onDisable on each installed plug-in, which logs the disable line checked
        // next.
        start.server.shutdown();
        assertTrue(log.toString().endsWith("LiquidControl version 1.0 is disabled!\n"));
    }

    @Test
    public void flowOffStopsPlacedLiquidAtLevel() {
        // After /flowoff 3, placed WATER turns into STATIONARY_WATER with data value 3.
        assertEquals("alice: Fluid Flow [Stopped] To restart type: /flowon\nalice: Water level set at [3]\n"
                + "STATIONARY_WATER 3\n", run("alice /flowoff 3", "alice place WATER world 0 64 0", "block world 0 64 0"));
    }

    @Test
    public void flowOffLevelsAndConsole() {
        // Out-of-range numbers and non-numbers get the same reply, while 0 and 7 below are
        // accepted, so the valid levels are 0 to 7.
        String wrong = "alice: Wrong value used for liquid level.\n";
        for (String bad : new String[] { "8", "-1", "x" })
            assertEquals(wrong, run("alice /flowoff " + bad));
        // alice is not stopped here, since every /flowoff above was rejected, and /flowon then
        // prints nothing.
        assertEquals("", run("alice /flowon"));
        // endsWith is needed because the first accepted /flowoff also prints the Stopped line
        // ahead of the level.
        assertTrue(run("alice /flowoff 0").endsWith("alice: Water level set at [0]\n"));
        // While already stopped, a new level prints only the level line.
        assertEquals("alice: Water level set at [7]\n", run("alice /flowoff 7"));
        for (String bad : new String[] { "8", "-1", "x" })
            assertEquals(wrong, run("alice /flowoff " + bad));
        assertEquals("STATIONARY_WATER 7\n", run("alice place WATER world 0 64 0", "block world 0 64 0"));
        assertEquals("console: Not a console command\n", run("console /flowoff"));
    }

    @Test
    public void flowOnRestartsFlow() {
        run("alice /flowoff");
        assertEquals("alice: Fluid Flow [Started]\nWATER 0\n",
                run("alice /flowon", "alice place WATER world 0 64 0", "block world 0 64 0"));
    }

    @Test
    public void opsOrGrantedPlayersMayUseCommands() {
        // Without op or the node, bob gets no reply at all, not even a refusal.
        assertEquals("", run("bob /flowoff"));
        // With no permission plug-in installed, grant falls back to the player's own permissions.
        assertTrue(run("grant bob liquidcontrol.use", "bob /flowoff").startsWith("bob: Fluid Flow [Stopped]"));
    }

    @Test
    public void installedPermissionPluginAnswers() throws Exception {
        for (String plugin : new String[] { "GroupManager", "Permissions", "PermissionsBukkit", "PermissionsEx", "bPermissions" }) {
            start(plugin);
            // op alone is not enough with any of these plug-ins; for PermissionsBukkit the grant
            // goes to the player's own permissions.
            assertEquals(plugin, "", run("op alice", "alice /flowoff"));
            assertTrue(plugin, run("grant alice liquidcontrol.use", "alice /flowoff").startsWith("alice: Fluid"));
        }
        start("PermissionsEx", "GroupManager");
        // With two permission plug-ins installed, a node granted this way does not let alice in.
        assertEquals("", run("grant alice liquidcontrol.use", "alice /flowoff"));
    }

    @Test
    public void placedLiquidIsRecordedUntilCoveredForEveryone() {
        run("alice /flowoff", "alice place LAVA world 0 64 0");
        // The recorded spot keeps stopped lava, and flow from it is cancelled even though no
        // player is named.
        assertEquals("STATIONARY_LAVA 0\ncancelled\n", run("block world 0 64 0", "flow world 0 64 0"));
        // Covering the spot with STONE ends the record, so flow there is allowed again.
        assertEquals("allowed\n", run("alice place STONE world 0 64 0", "flow world 0 64 0"));
    }

    @Test
    public void emptiedBucketIsStoppedNextTick() {
        run("alice /flowoff 2");
        // EAST offsets z by -1, so the lava lands at 0 64 -1, already stopped after the tick that
        // follows the empty line.
        assertEquals("STATIONARY_LAVA 2\ncancelled\n",
                run("alice empty LAVA world 0 64 0 EAST", "block world 0 64 -1", "flow world 0 64 -1"));
        // alice quits from a scheduled task rather than a line of her own, yet the water still
        // comes out stopped at level 2.
        start.server.getScheduler().scheduleSyncDelayedTask(null, () -> start.line("alice quit"));
        assertEquals("STATIONARY_WATER 2\n", run("alice empty WATER world 0 64 0 UP", "block world 0 65 0"));
    }

    @Test
    public void filledBucketFreesSpot() {
        run("alice /flowoff", "alice empty WATER world 0 64 0 UP");
        // Filling a bucket from the recorded spot frees it: flow is cancelled before the fill and
        // allowed after.
        assertEquals("cancelled\nallowed\n", run("flow world 0 65 0", "alice fill world 0 65 0", "flow world 0 65 0"));
    }

    @Test
    public void quitDropsStoppedState() {
        run("alice /flowoff", "alice quit");
        // After quitting, alice is no longer stopped, so new water stays plain WATER 0.
        assertEquals("WATER 0\n", run("alice place WATER world 0 64 0", "block world 0 64 0"));
    }

    @Test
    public void poweredFlowBlockStopsLiquidBeside() {
        // LAPIS_BLOCK has id 22, the default flowBlock, and it is powered beside the water at 0 64
        // 0.
        run("set world 1 64 0 LAPIS_BLOCK 0 powered", "set world 0 64 0 WATER 0", "set world 0 63 0 WATER 3",
                "set world -1 64 0 WATER 0");
        // Flow beside the powered block is cancelled and the water below it becomes AIR 0, while
        // the water at -1 64 0 is left as it was.
        assertEquals("cancelled\nAIR 0\nWATER 0\n", run("flow world 0 64 0", "block world 0 63 0", "block world -1 64 0"));
        assertEquals("allowed\n", run("set world 1 64 0 LAPIS_BLOCK 0", "flow world 0 64 0"));
        // An unpowered flow block and a powered block of another type both let the water flow.
        assertEquals("allowed\n", run("set world 1 64 0 STONE 0 powered", "flow world 0 64 0"));
    }

    @Test
    public void configStopsFlow() throws Exception {
        // globalFlowOff cancels flow with no player, flow block or world list involved.
        config("globalFlowOff: true\nWorlds: ''\nflowBlock: 22\n");
        assertEquals("cancelled\n", run("flow world 0 64 0"));
        config("globalFlowOff: false\nWorlds: world_nether, nope\nflowBlock: 1\n");
        // Only world_nether is cancelled outright; in world a powered STONE block now stops the
        // flow, since flowBlock is 1.
        assertEquals("allowed\ncancelled\ncancelled\n", run("flow world 0 64 0", "flow world_nether 0 64 0",
                "set world 1 64 0 STONE 0 powered", "set world 0 64 0 WATER 0", "flow world 0 64 0"));
    }

    @Test
    public void physicsOnRecordedSpotIsCancelled() {
        run("alice /flowoff", "alice place WATER world 0 64 0");
        // Physics is cancelled only on the recorded spot, not on the block beside it.
        assertEquals("cancelled\nallowed\n", run("physics world 0 64 0", "physics world 0 64 1"));
    }
}
