package jaltalix;

import java.io.IOException;
import java.util.ArrayList;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.lwjgl.opengl.GL11;

/**
 * Per-material render data: colours, texture names parsed from the material's file string, and the
 * run of faces drawn with it. Texture objects live in the shared ClientController.instance.textures map,
 * keyed by ResourceLocation. This class only builds locations and looks them up there.
 */
public class MaterialData
{
	/* This class stores textures, though it also stores its index count and the
	 * faces that belong to this material. */
	public float diffuseR;
	public float diffuseG;
	public float diffuseB;
	public float diffuseA;
	/**
	 * Copy of diffuseA taken as the last step of construction, so the loaded alpha stays available
	 * if diffuseA is changed later.
	 */
	public float diffuseAlphaCopy;

	/**
	 * Specular power, called Shininess or Power in PMD.
	 */
	public float specularPower = 0F;

	/**
	 * Specular R, Specular G, Specular B. This is not the same as Specular
	 * Power!
	 */
	public float specularR;
	public float specularG;
	public float specularB;

	/**
	 * Ambient R, Ambient G, Ambient B.
	 */
	public float ambientR;
	public float ambientG;
	public float ambientB;

	/**
	 * Per-channel average of ambient and diffuse, set once in the constructor. For example,
	 * ambient 0.2 and diffuse 0.8 give 0.5. It is not recomputed if either colour changes later.
	 */
	public float blendR;
	public float blendG;
	public float blendB;
	public int toonIndex = -1;
	public boolean hasShadow = false;
	/**
	 * Edge flag, from PMD/PMX.
	 */
	public boolean edgeFlag;

	/**
	 * When true, the shared default toon texture is used.
	 */
	public boolean useDefaultToon;

	/**
	 * Index count of this material.
	 */
	public long indexCount;

	/**
	 * Texture file name.
	 */
	public String textureFile;

	/**
	 * Texture file name, simplified to remove things like sphere maps.
	 */
	public String textureName;

	/**
	 * Sphere texture mode.
	 */
	public int sphereMode;

	/**
	 * Sphere map texture name.
	 */
	public String sphereName;

	/**
	 * Relative texture path.
	 */
	public String texturePath = null;

	/**
	 * Sphere map texture location.
	 */
	public ResourceLocation sphereLocation = null;
	public ResourceLocation textureLocation = null;
	public ResourceLocation toonLocation = null;

	/**
	 * List of faces that map to this material.
	 */
	public ArrayList<Face> faces = null;

	/**
	 * Material name.
	 */
	public String name = null;

	/**
	 * English material name.
	 */
	public String englishName = null;

	/**
	 * 1 default toon used, 0 checked, -1 unchecked.
	 */
	public int toonState = -1;
	
	public boolean bodyEdge = false;
	
	public boolean shadowCast = false;
	
	public boolean ready = false;
	
	public boolean drawn = false;

	/**
	 * The file string is split on '*'. For example, "face.dds*env.sph" gives textureName
	 * "face.png" and sphereName "env.sph". Anything after a second '*' is ignored.
	 */
	public MaterialData(String name, String englishName, float diffuseR,
			float diffuseG, float diffuseB, float diffuseA, float specularPower,
			float specularR, float specularG, float specularB, float ambientR,
			float ambientG, float ambientB, int sphereMode, boolean defToon,
			int toon, boolean edgeFlag, long indexCount, String file)
	{
		useDefaultToon = defToon;
		this.name = name;
		this.englishName = englishName;
		this.diffuseR = diffuseR;
		this.diffuseG = diffuseG;
		this.diffuseB = diffuseB;
		this.diffuseA = diffuseA;
		this.specularPower = specularPower;
		this.specularR = specularR;
		this.specularG = specularG;
		this.specularB = specularB;
		this.ambientR = ambientR;
		this.ambientG = ambientG;
		this.ambientB = ambientB;
		blendR = (ambientR + diffuseR) / 2F;
		blendG = (ambientG + diffuseG) / 2F;
		blendB = (ambientB + diffuseB) / 2F;
		this.sphereMode = sphereMode;
		toonIndex = toon;
		this.edgeFlag = edgeFlag;
		this.indexCount = indexCount;
		this.textureFile = file;

		// A null or empty file leaves textureName and sphereName null, so no main or sphere
		// texture is ever loaded or bound.
		if (file != null && !file.isEmpty())
		{
			String strings[] = file.split("\\*"); // Split to get sphere map
			// (spa/sph)
			textureName = strings[0];

			if (strings.length > 1)
			{
				sphereName = strings[1];
			}

			// Replace .dds texture extensions with .png.
			textureName = textureName.replace(".dds", ".png");
			// Only the exact spellings ".dds" and ".DDS" are replaced, wherever they appear in the
			// name; other casings are kept as they are.
			textureName = textureName.replace(".DDS", ".png");

			// The literal text "null" counts as no texture.
			if (textureName.equals("null"))
			{
				textureName = null;
			}
		}

		this.diffuseAlphaCopy = this.diffuseA;
	}
	
	/**
	 * Same parsing as the named constructor; name and englishName stay null.
	 */
	public MaterialData(float diffuseR,
			float diffuseG, float diffuseB, float diffuseA, float specularPower,
			float specularR, float specularG, float specularB, float ambientR,
			float ambientG, float ambientB, int sphereMode, boolean defToon,
			int toon, boolean edgeFlag, long indexCount, String file)
	{
		diffuseAlphaCopy = this.diffuseA;
		useDefaultToon = defToon;
		this.diffuseR = diffuseR;
		this.diffuseG = diffuseG;
		this.diffuseB = diffuseB;
		this.diffuseA = diffuseA;
		this.specularPower = specularPower;
		this.specularR = specularR;
		this.specularG = specularG;
		this.specularB = specularB;
		this.ambientR = ambientR;
		this.ambientG = ambientG;
		this.ambientB = ambientB;
		blendR = (ambientR + diffuseR) / 2F;
		blendG = (ambientG + diffuseG) / 2F;
		blendB = (ambientB + diffuseB) / 2F;
		this.sphereMode = sphereMode;
		toonIndex = toon;
		this.edgeFlag = edgeFlag;
		this.indexCount = indexCount;
		this.textureFile = file;

		if (file != null && !file.isEmpty())
		{
			String strings[] = file.split("\\*"); // Split to get sphere map
			// (spa/sph)
			textureName = strings[0];

			if (strings.length > 1)
			{
				sphereName = strings[1];
			}

			// Replace .dds texture extensions with .png.
			textureName = textureName.replace(".dds", ".png");
			textureName = textureName.replace(".DDS", ".png");

			if (textureName.equals("null"))
			{
				textureName = null;
			}
		}

		this.diffuseAlphaCopy = this.diffuseA;
	}
	
	/**
	 * Replaces the face list with indexCount / 3 faces starting at p, three indices per triangle.
	 * For example, p 10 and indexCount 30 take faces 10 to 19. The list must hold at least p +
	 * indexCount / 3 entries, or get throws.
	 */
	public void assignFaces(int p, ArrayList<Face> faces) {
		this.faces = new ArrayList<>();
		
		// Integer division: a remainder of one or two indices adds no face.
		for (int j = p; j < p + this.indexCount / 3; j++)
		{				
			Face f = faces.get(j);
			this.faces.add(f);
		}
	}

	/**
	 * Binds a sphere texture from the cache.
	 */
	public void bindSphereTexture()
	{
		// The location is built from texturePath only once. After that it is cached, so a later
		// change to texturePath has no effect.
		if (this.sphereLocation == null) {
			this.sphereLocation = new ResourceLocation(
					this.texturePath + "/" + this.sphereName);
		}
		this.bindTexture(this.sphereLocation);
	}

	/**
	 * Resolves the toon texture on the first call only, moving toonState from -1 to 0, or to 1 for
	 * a default toon. Every call binds toonLocation, when there is one, and returns true.
	 */
	public boolean loadToonTexture(PmdModel model) {
		if (this.toonState == -1) {
			this.toonState = 0;

			if (this.toonIndex > -1) {
				String tFileName = null;

				// A toonIndex past the model's texture names leaves tFileName null.
				if (this.toonIndex < model.textureNames.size()) {
					tFileName = model.textureNames.get(this.toonIndex);
				}

				if (this.useDefaultToon) {
					this.toonState = 1;
					// The default table is read one slot ahead, so toonIndex 0 uses entry 1. The
					// table needs more than toonIndex + 1 entries.
					this.toonLocation = ClientController.toonTextures[this.toonIndex + 1];
				} else if (tFileName != null) {
					this.toonLocation = new ResourceLocation(
							this.texturePath + "/" + tFileName);
					this.loadTexture(this.toonLocation);
				}
			}
		}

		if (this.toonLocation != null)
			this.bindTexture(this.toonLocation);

		return true;
	}
	
	/**
	 * Binds the main texture file if possible.
	 */
	public boolean loadMainTexture()
	{
		// With no main texture this returns false and binds nothing, leaving the previous binding
		// active.
		if (this.textureName != null && !this.textureName.equals(""))
		{
			if (this.textureLocation == null)
			{
				this.textureLocation = new ResourceLocation(
						this.texturePath + "/" + this.textureName);
			}

			this.bindTexture(this.textureLocation);

			return true;
		}

		return false;
	}
	
	/**
	 * Loads the sphere and main textures into the cache.
	 * 
	 * @param modelDirectory
	 */
	public boolean loadTextures(String modelDirectory)
	{
		if (this.sphereName != null)
		{
			if (this.sphereLocation == null)
			{
				this.sphereLocation = new ResourceLocation(
						modelDirectory + "/" + this.sphereName);
			}

			loadTexture(this.sphereLocation);
		}

		if (this.textureName != null && !this.textureName.equals(""))
		{
			if (this.textureLocation == null)
			{
				this.textureLocation = new ResourceLocation(
						modelDirectory + "/" + this.textureName);
			}

			loadTexture(this.textureLocation);

			return true;
		}

		return false;
	}
	
	/**
	 * Reads the image into the cache only on a miss, without creating a GL texture. A path
	 * containing ".tga" in any case selects TgaTextureObject.
	 */
	public void loadTexture(ResourceLocation location)
    {
		ClientController csm = ClientController.instance;
        TextureObject texture = (TextureObject)csm.textures.get(location);

        if (texture == null)
        {
            String path = location.func_110623_a().toLowerCase();
            if (path.indexOf(".tga") != -1) texture = new TgaTextureObject(location);
            else texture = new TextureObject(location);
            this.loadTextureObject(location, texture);
        }
    }
	/**
	 * Binds the sphere and main textures from the cache.
	 * 
	 * @param modelDirectory
	 */
	public boolean bindTextures(String modelDirectory)
	{
		if (this.sphereName != null)
		{
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a + ToonShaderManager.instance.lightmapTexUnit);

			if (this.sphereLocation == null)
			{
				this.sphereLocation = new ResourceLocation(
						modelDirectory + "/" + this.sphereName);
			}

			this.bindTexture(this.sphereLocation);
			OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
			ToonShaderManager.instance.getCurrentProgram().bindToonTexture(this.sphereMode);
		} else {
			ToonShaderManager.instance.getCurrentProgram().bindToonTexture(0);
		}

		if (this.textureName != null && !this.textureName.equals(""))
		{
			if (this.textureLocation == null)
			{
				this.textureLocation = new ResourceLocation(
						modelDirectory + "/" + this.textureName);
			}

			this.bindTexture(this.textureLocation);

			return true;
		}

		return false;
	}
	
	/**
	 * Binds the sphere and main textures from the cache.
	 * 
	 * @param modelDirectory
	 */
	public boolean bindTexturesSecond(String modelDirectory)
	{
		if (this.sphereName != null)
		{
            OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a + ToonShaderManager.instance.lightmapTexUnit);

			if (this.sphereLocation == null)
			{
				this.sphereLocation = new ResourceLocation(
						modelDirectory + "/" + this.sphereName);
			}

			this.bindTexture(this.sphereLocation);
			OpenGlHelper.func_77473_a(OpenGlHelper.field_77478_a);
			ToonShaderManager.instance.getCurrentProgram().bindToonTexture(this.sphereMode);
		} else {
			ToonShaderManager.instance.getCurrentProgram().bindToonTexture(0);
		}

		if (this.textureName != null && !this.textureName.equals(""))
		{
			if (this.textureLocation == null)
			{
				this.textureLocation = new ResourceLocation(
						modelDirectory + "/" + this.textureName);
			}

			this.bindTexture(this.textureLocation);

			return true;
		}

		return false;
	}
	
	/**
	 * Marks all of this materials textures unused.
	 */
	public void markTexturesUnused()
	{
		ClientController csm = ClientController.instance;
		TextureObject tex;

		if (this.sphereName != null && this.sphereLocation != null)
		{
			tex = (TextureObject)csm.textures.get(this.sphereLocation);

			if (tex != null)
			{
				tex.resetUsage();
			}
		}

		if (this.textureName != null && !this.textureName.equals("")
				&& this.textureLocation != null)
		{
			tex = (TextureObject)csm.textures.get(this.textureLocation);

			if (tex != null)
			{
				tex.resetUsage();
			}
		}
	}
	
	/**
	 * On a cache miss the texture is uploaded right away, not just read. Every bind clears inUse,
	 * so a markTexturesInUse made before binding is undone. An IOException from getGlTextureId is
	 * printed and the bind is skipped.
	 */
	public void bindTexture(ResourceLocation location)
    {
		ClientController csm = ClientController.instance;
        TextureObject texture = (TextureObject)csm.textures.get(location);

        if (texture == null)
        {
            String path = location.func_110623_a().toLowerCase();
            if (path.indexOf(".tga") != -1) texture = new TgaTextureObject(location);
            else texture = new TextureObject(location);
            this.reloadTextureObject(location, texture);
        }
        try {
	        texture.resetUsage();
	        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getGlTextureId());
        } catch (IOException e) {
    		e.printStackTrace();
        }
    }
	
	/**
	 * On an IOException the object is still cached and false is returned, so loadTexture will not
	 * retry it. On any other Throwable it is not cached, and the next call tries again.
	 */
	public boolean loadTextureObject(ResourceLocation location, TextureObject texture)
    {
        boolean loaded = true;

        try
        {
            texture.loadImage();
        }
        catch (IOException ioexception)
        {
            LogManager.getLogger().log(Level.WARN, "[IOException]Failed to load texture: " + location, ioexception);
            loaded = false;
        }
        catch (Throwable throwable)
        {
            System.out.println("Failed to load texture: " + location);
            throwable.printStackTrace();
            return false;
        }

        ClientController.instance.textures.put(location, texture);
        return loaded;
    }
	
	/**
	 * Same caching rules as loadTextureObject, but it uploads instead of only reading.
	 */
	public boolean reloadTextureObject(ResourceLocation location, TextureObject texture)
    {
        boolean loaded = true;

        try
        {
            texture.uploadImage();
        }
        catch (IOException ioexception)
        {
            LogManager.getLogger().log(Level.WARN, "[IOException]Failed to load texture: " + location, ioexception);
            loaded = false;
        }
        catch (Throwable throwable)
        {
            System.out.println("Failed to load texture: " + location);
            throwable.printStackTrace();
            return false;
        }

        ClientController.instance.textures.put(location, texture);
        return loaded;
    }
	
	/**
	 * Marks all textures of this material in use.
	 */
	public void markTexturesInUse()
	{
		TextureObject o;

		if (this.textureLocation != null)
		{
			o = (TextureObject)ClientController.instance.textures.get(this.textureLocation);

			if (o != null)
			{
				o.inUse = true;
			}
		}

		if (this.sphereLocation != null)
		{
			o = (TextureObject)ClientController.instance.textures.get(this.sphereLocation);

			if (o != null)
			{
				o.inUse = true;
			}
		}
	}
}
