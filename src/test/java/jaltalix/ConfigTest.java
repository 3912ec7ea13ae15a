/*
 * Tests ModContainer's loading and saving of CS.txt against the static Options and
 * ModContainer.config. Each test gets a fresh temporary root through a new Minecraft instance.
 * defaults() runs both before and after each test, so values a test sets never carry into the next
 * one.
 */
package jaltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ModContainer mod;
    private File cs;

    @Before
    public void setUp() throws Exception {
        new Minecraft(tmp.getRoot());
        mod = new ModContainer();
        // This is the same path under the temporary root where loadMyConfig creates mods/JaltaLix,
        // as the first test checks.
        cs = new File(tmp.getRoot(), "mods/JaltaLix/CS.txt");
        defaults();
    }

    @After
    public void defaults() {
        Options.modelScale = new Vector3(1.0f, 1.0f, 1.0f);
        Options.speed = 1.0f;
        Options.cameraDistance = 1.0f;
        Options.modEnabled = true;
    }

    private void load(String... lines) throws Exception {
        cs.getParentFile().mkdirs();
        // Lines are joined with a newline and there is no trailing newline, then the file is
        // loaded at once.
        Files.write(cs.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        mod.loadMyConfig();
    }

    private void assertScale(float x, float y, float z) {
        assertEquals(x, Options.modelScale.x, 0f);
        assertEquals(y, Options.modelScale.y, 0f);
        assertEquals(z, Options.modelScale.z, 0f);
    }

    @Test
    public void missingFileIsWrittenFromDefaultsAndSavedValuesComeBack() throws Exception {
        mod.loadMyConfig();
        assertTrue(new File(tmp.getRoot(), "mods/JaltaLix/models").isDirectory());
        assertTrue(new File(tmp.getRoot(), "mods/JaltaLix/Animations").isDirectory());
        assertTrue(new String(Files.readAllBytes(cs.toPath()), StandardCharsets.UTF_8).contains("enable:on"));

        ModContainer.config.modelPath = "a/b.pmx";
        Options.modEnabled = false;
        Options.speed = 0.5f;
        Options.cameraDistance = 6.0f;
        Options.modelScale = new Vector3(1.0f, 2.0f, 3.0f);
        mod.saveMyConfig();
        // setUp resets Options to defaults, so the values asserted below must come back from the
        // saved file.
        setUp();
        mod.loadMyConfig();
        assertEquals("a/b.pmx", ModContainer.config.modelPath);
        assertFalse(Options.modEnabled);
        assertEquals(0.5f, Options.speed, 0f);
        // The saved cameraDistance of 6 is read back through getScale.
        assertEquals(6.0f, Options.getScale(), 0f);
        assertScale(1.0f, 2.0f, 3.0f);
    }

    @Test
    public void firstKeyInCheckOrderTakesTheLine() throws Exception {
        // textures is checked before model. The line therefore sets texturesPath to what follows
        // "textures:", and modelPath keeps its four-space default.
        load("model:textures:x.pmx");
        assertEquals("model:x.pmx", ModContainer.config.texturesPath);
        assertEquals("    ", ModContainer.config.modelPath);
    }

    @Test
    public void sizeTakesOneOrThreeValues() throws Exception {
        load("size:1.5");
        assertScale(1.5f, 1.5f, 1.5f);
        load("size:1,2,3");
        assertScale(1.0f, 2.0f, 3.0f);
        // Two values are treated like one: the first sets all three axes. An empty value then
        // leaves the scale at 4,4,4.
        load("size:4,5");
        assertScale(4.0f, 4.0f, 4.0f);
        load("size:");
        assertScale(4.0f, 4.0f, 4.0f);
    }

    @Test
    public void valueThatDoesNotParseSkipsTheRestOfTheFile() throws Exception {
        // autoSwitch:two does not parse, so cameraDistance before it is set but speed:2 after it
        // is never read and stays 1.
        load("cameraDistance:6", "autoSwitch:two", "speed:2");
        assertEquals(6.0f, Options.cameraDistance, 0f);
        assertEquals(1.0f, Options.speed, 0f);
    }
}
