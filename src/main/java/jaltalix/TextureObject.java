package jaltalix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Texture read from the mods directory and uploaded to OpenGL on demand.
 */
@SideOnly(Side.CLIENT)
public class TextureObject 
{
    protected final net.minecraft.util.ResourceLocation location;
    /**
     * -1 means no GL id yet. getGlTextureId and uploadImage obtain one on first use.
     */
    public int glTextureId = -1;
    /**
     * Set by loadImage. The next getGlTextureId clears it and uploads once.
     */
    public boolean needsReload = false;
    public int usageCount = 0;
    public boolean inUse = false;
    private BufferedImage image = null;

    public TextureObject(ResourceLocation location)
    {
        this.location = location;
    }
    
    /**
     * Resets the usage and states for this TextureObject.
     */
    public void resetUsage() 
    {
    	this.usageCount = 0;
    	this.inUse = false;
    }

    /**
     * Also drops the held image, so a later uploadImage reads the file again, and the GL id, so a
     * later upload obtains a new one.
     */
    public void deleteTexture()
    {
    	TextureUtil.func_147942_a(glTextureId);
    	glTextureId = -1;
    	if (image != null) 
    	{
    		image.flush();
    		image = null;
    	}
    }

    /**
     * Reads from the mods directory joined with the location path. A failure is logged and
     * rethrown, and needsReload is set only on success. ImageIO.read returns null rather than
     * throwing for a format it cannot read, which is a failure too.
     */
    public void loadImage() throws IOException
    {
        InputStream inputstream = null;

        try
        {
        	File file = new File(ModContainer.modsDirectory + "/" + this.location.func_110623_a());
            inputstream = new FileInputStream(file);
            this.image = readImage(inputstream);
            if (this.image == null) throw new IOException("Unknown image format");
        }
        catch (IOException e)
        {
            ClientController.instance.logError("Can't load texture: " + this.location.func_110623_a());
            throw e;
        }
        finally
        {
            if (inputstream != null)
            {
                inputstream.close();
            }
        }
        this.needsReload = true;
    }
    
    /**
     * The file is opened even when the image is already held, so a file removed after loading
     * makes this throw.
     */
    public void uploadImage() throws IOException
    {
        InputStream inputstream = null;

        try
        {
        	File file = new File(ModContainer.modsDirectory + "/" + this.location.func_110623_a());
            inputstream = new FileInputStream(file);
            if (image == null) 
            {
            	this.image = readImage(inputstream);
            }
            
            boolean blur = false;
            boolean clamp = false;

            if (this.glTextureId == -1)
            {
            	this.glTextureId = TextureUtil.func_110996_a();
            }
            
            TextureUtil.func_110989_a(this.glTextureId, this.image, blur, clamp);
        }
        finally
        {
            if (inputstream != null)
            {
                inputstream.close();
            }
        }
    }

    /** Decodes the file; PNG, BMP and JPG go through ImageIO. */
    protected BufferedImage readImage(InputStream in) throws IOException
    {
        return ImageIO.read(in);
    }

    private InputStream openStream(File file) {
		return null;
	}

	/**
	 * needsReload is checked first, so a freshly read image is uploaded once. Otherwise this only
	 * obtains an id, with no image data.
	 */
	public int getGlTextureId() throws IOException {
    	if (this.needsReload == true) 
    	{
    		this.needsReload = false;
    		this.uploadImage();
    	} else if (this.glTextureId == -1) 
    	{
    		this.glTextureId = TextureUtil.func_110996_a();
    	}
    	
		return this.glTextureId;
	}
}
