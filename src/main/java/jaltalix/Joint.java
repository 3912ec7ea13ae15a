/*
 * Plain record with no behavior: a start and end frame, and from and to values on three axes for
 * position, rotation, scale and shear; all reading of them is done by the code that uses it.
 */
package jaltalix;

public class Joint {
    public float endFrame;
    public float posFromX;
    public float posFromY;
    public float posFromZ;
    public float posToX;
    public float posToY;
    public float posToZ;
    public float rotFromX;
    public float rotFromY;
    public float rotFromZ;
    public float rotToX;
    public float rotToY;
    public float rotToZ;
    public float scaleFromX;
    public float scaleFromY;
    public float scaleFromZ;
    public float scaleToX;
    public float scaleToY;
    public float scaleToZ;
    public float shearFromX;
    public float shearFromY;
    public float shearFromZ;
    public float shearToX;
    public float shearToY;
    public float shearToZ;
    public float startFrame;
}
