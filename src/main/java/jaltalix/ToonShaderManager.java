/*
 * Picks and activates a GL shader program for each lit draw, using flags read by reflection from
 * the shaders-mod Shaders class when that class loads. The constructor looks up those static
 * fields, reads GL limits and moves the extra texture units under the hardware limit. It then gets
 * the default, shadow and composite programs from the Renderer singleton; refreshPrograms repeats
 * this whenever setShaderName reloads the static instance. applyLight reads the flags, chooses a
 * program (falling back to the default), binds it and passes the light position on. The texture
 * helpers switch to the toon unit and back afterwards.
 */
package jaltalix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL31;

public class ToonShaderManager
{
	public static boolean enabled = false;

	/**
	 * Program that was bound before applyLight switched programs; getProgramId binds it again.
	 */
	private int programId;
	private ShaderProgram currentProgram;
	private ShaderProgram defaultProgram;
	private ShaderProgram shadowProgram;
	private ShaderProgram compositeProgram;

	public static int maxTextureSize = -1;
	public static int maxTextureImageUnits = -1;
	/**
	 * The constructor lowers all four of these fixed units to the top four units when unit 19 does
	 * not exist.
	 */
	public static int shadowTexUnit = 16;
	public static int noiseTexUnit = 17;
	public static int toonTexUnit = 18;
	public static int lightmapTexUnit = 19;
	public static boolean shadersModPresent = false;
	/**
	 * Starts non-null, so refreshPrograms fetches the shadow and composite programs whenever
	 * shaders mod is present.
	 */
	public static String currentShaderName = "(none)";

	private Field shadowPassField;
	private Field dfbField;
	private Field skyField;
	private Field compositeField;
	private Field activeProgramField;

	public boolean shadowPass = false;
	public boolean renderingDfb = false;
	public boolean renderingSky = false;
	public boolean compositeRendered = false;
	public boolean programInactive = false;
	public boolean initialized = false;

	/**
	 * setShaderName reloads through this; while it is null, only the name changes.
	 */
	public static ToonShaderManager instance;

	public static void setShaderName(String name)
	{
		currentShaderName = name;
		if (instance != null)
			instance.reload();
	}

	protected void reload()
	{
		// Skips the refresh until the constructor has run its own refreshPrograms.
		if (initialized)
			refreshPrograms();
	}

	public void bindUniformBuffer(int uboId)
	{
		GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, uboId);
		// Needs applyLight to have run first, because currentProgram stays null until then.
		currentProgram.bindUniformBuffer(uboId);
	}

	public void applyLight(double x, double y, double z)
	{
		// Saved before glUseProgram below, so the caller's program can be restored later.
		programId = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);

		try
		{
			// Without shaders mod, each flag falls back: no shadow pass, and programInactive true,
			// which selects the default program. If a read throws partway, the later flags keep
			// their previous values.
			shadowPass = ToonShaderManager.shadersModPresent ? (Boolean) shadowPassField.get(null) : false;
			renderingDfb = ToonShaderManager.shadersModPresent ? (Boolean) dfbField.get(null) : false;
			renderingSky = ToonShaderManager.shadersModPresent ? (Boolean) skyField.get(null) : false;
			compositeRendered = ToonShaderManager.shadersModPresent ? (Boolean) compositeField.get(null) : false;

			// An activeProgram of 0 gives false, which selects the composite program; a value of 3
			// gives true, which selects the default.
			programInactive = ToonShaderManager.shadersModPresent ? (Integer) activeProgramField.get(null) > 0 : true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The shadow pass takes priority over composite rendering.
		if (shadowPass && ToonShaderManager.currentShaderName != null)
			currentProgram = shadowProgram;

		else if (!programInactive && ToonShaderManager.currentShaderName != null)
			currentProgram = compositeProgram;

		else
			currentProgram = defaultProgram;

		// A renderer without the chosen shaders-mod program draws with the default one.
		if (currentProgram == null)
			currentProgram = defaultProgram;

		GL20.glUseProgram(currentProgram.getProgramId());

		currentProgram.applyLight(x, y, z);
	}

	public ShaderProgram getCurrentProgram()
	{
		return currentProgram;
	}

	public ShaderProgram getShadowProgram()
	{
		return shadowProgram;
	}

	public int getProgramId()
	{
		// Has the side effect of binding that program again.
		GL20.glUseProgram(programId);
		return programId;
	}

	public boolean isShadowPass()
	{
		try
		{
			// Refreshes only the shadow flag, without changing the selected program.
			shadowPass = ToonShaderManager.shadersModPresent ? (Boolean) shadowPassField.get(null) : false;
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		return shadowPass;
	}

	public ToonShaderManager()
	{
		String clsName = "shadersmod.client.Shaders";

		try
		{
			// When the class is absent, ClassNotFoundException makes the constructor take the
			// no-shaders-mod path.
			Class<?> shadersClass = Class.forName(clsName);

			// getField only finds public fields; they are static, so later reads pass null as the
			// instance.
			shadowPassField = shadersClass.getField("isShadowPass");
			shadowPassField.setAccessible(true);

			skyField = shadersClass.getField("isRenderingSky");
			skyField.setAccessible(true);

			compositeField = shadersClass.getField("isCompositeRendered");
			compositeField.setAccessible(true);

			dfbField = shadersClass.getField("isRenderingDfb");
			dfbField.setAccessible(true);

			activeProgramField = shadersClass.getField("activeProgram");
			activeProgramField.setAccessible(true);

			System.out.println("CS:Uses shadersmod");
			shadersModPresent = true;
		}
		catch (ClassNotFoundException e)
		{
			// The fields left null are never read, because shadersModPresent is false.
			shadowPassField = null;
			activeProgramField = null;
			shadersModPresent = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			shadowPassField = null;
			activeProgramField = null;
			shadersModPresent = false;
		}

		// With 16 image units, the units become 12, 13, 14 and 15.
		maxTextureSize = GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE);
		maxTextureImageUnits = GL11.glGetInteger(GL20.GL_MAX_TEXTURE_IMAGE_UNITS);

		// Move the extra texture units down when the hardware has fewer units
		if (lightmapTexUnit >= maxTextureImageUnits)
		{
			shadowTexUnit = maxTextureImageUnits - 4;
			noiseTexUnit = maxTextureImageUnits - 3;
			toonTexUnit = maxTextureImageUnits - 2;
			lightmapTexUnit = maxTextureImageUnits - 1;
		}

		// initialized is set only afterwards, so reload cannot refresh before the first set of
		// programs exists.
		refreshPrograms();
		initialized = true;
	}

	private void refreshPrograms()
	{
		// Releases the old programs before their references are replaced.
		if (defaultProgram != null)
			defaultProgram.release();
		if (shadowProgram != null)
			shadowProgram.release();
		if (compositeProgram != null)
			compositeProgram.release();

		defaultProgram = null;
		shadowProgram = null;
		compositeProgram = null;

		Renderer render = Renderer.getInstance();
		defaultProgram = render.getDefaultProgram();

		if (ToonShaderManager.shadersModPresent && ToonShaderManager.currentShaderName != null)
		{
			if (render.hasShadowProgram())
				shadowProgram = render.getShadowProgram();
			if (render.hasCompositeProgram())
				compositeProgram = render.getCompositeProgram();
		}

		// Selects the toon unit relative to field_77478_a, then returns to field_77478_a so later
		// binds go to that unit.
		OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a + toonTexUnit);
		OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
	}

	private void readSourceFile(StringBuilder dest, String name)
	{
		try
		{
			// Appends each line with a newline; on any error it prints the trace and leaves dest
			// holding whatever was read so far.
			BufferedReader in = new BufferedReader(new FileReader(name));
			String str;

			while ((str = in.readLine()) != null)
				dest.append(str + "\n");

			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void bindToonTexture(int tex)
	{
		OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a + toonTexUnit);
		// A negative index is clamped to 0. An index past the array end binds nothing and sets no
		// parameters.
		if (tex < 0)
			tex = 0;
		ClientController controller = ClientController.instance;
		if (tex < controller.toonTextures.length)
		{
			bindTexture(controller.toonTextures[tex]);
			// Nearest filtering and clamping are applied to the texture just bound on the toon
			// unit.
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
		}
		OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
	}

	public void bindTexture (ResourceLocation location)
	{
		ClientController controller = ClientController.instance;
		TextureObject tex = (TextureObject) controller.textures.get(location);
		// An unknown location returns without binding anything.
		if (tex == null)
			return;
		try
		{
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, tex.getGlTextureId());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
